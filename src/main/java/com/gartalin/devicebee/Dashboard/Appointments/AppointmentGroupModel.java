package com.gartalin.devicebee.Dashboard.Appointments;

/**
 * One row of the appointments list. type decides whether it renders as a header or as an
 * appointment card.
 */
public class AppointmentGroupModel {


    /**
     * Instance variables of the class to hold specific data for each type
     * of layout.
     */
    public int imageData;
    public String proName;
    public String proDest;
    public String fromTo;
    public String specialist;
    /**
     * Expected to be REQUEST_TEXT_TYPE or REQUEST_LAYOUT_TYPE. For any other value the adapter's
     * getItemViewType returns -1.
     */
    public int type;


    /**
     * Constants of the class to destinguish each type of layout
     * from one another.
     */
    public static final int REQUEST_TEXT_TYPE = 0;
    public static final int REQUEST_LAYOUT_TYPE = 1;

    /**
     * Creates two different item in the RV based on the type declared.
     *
     * @param type         int flag to identify a layout resource, (0 == textType, 1 == layoutType.)
     * @param name         name shown in the item
     * @param destination  designation of the professional
     * @param specialist   speciality of the professional
     * @param date         appointment date and time
     */
    public AppointmentGroupModel(int type, String name, String destination, String specialist, String date) {

        this.type = type;
        this.proName = name;
        this.proDest = destination;
        this.fromTo = date;
        this.specialist = specialist;

    }


}
