/*
 * Row model for GroupAdapter: type selects a header (REQUEST_TEXT_TYPE, 0) or entry
 * (REQUEST_LAYOUT_TYPE, 1) row; the constructor stores title as proName and subtitle as proDest,
 * and imageData stays 0.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

public class GroupModel {
    public static final int REQUEST_TEXT_TYPE = 0;
    public String specialist;
    public String fromTo;
    public static final int REQUEST_LAYOUT_TYPE = 1;

    public String proName;
    public String proDest;
    public int imageData;
    public int type;


    public GroupModel(int type, String title, String subtitle, String specialist, String fromTo) {
        this.type = type;
        this.proName = title;
        this.proDest = subtitle;
        this.fromTo = fromTo;
        this.specialist = specialist;
    }

}
