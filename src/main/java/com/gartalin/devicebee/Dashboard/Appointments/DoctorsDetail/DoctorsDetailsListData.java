/*
 * Holds one doctor row: name, facility description and licence type, set by DoctorsDetails from
 * the reply and read by the adapter. A field holds the literal string null when the reply lacked
 * that key.
 */
package com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail;

public class DoctorsDetailsListData {
    public String proName;
    public String specialist;
    public String proDest;
    public String rate;

    public DoctorsDetailsListData() {
    }

    public String getSpecialist() {
        return specialist;
    }

    public void setSpecialist(String specialist) {
        this.specialist = specialist;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProDest() {
        return proDest;
    }

    public void setProDest(String proDest) {
        this.proDest = proDest;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
