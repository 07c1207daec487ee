package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

public class RemainderListData {
    private int cid;
    private String tablet;
    private String days;
    private String key1;
    private String key2;
    private String key3;
    private String key4;
    private String empName;
    private String routine;
    private String dose1;
    private String dose2;
    private String dose3;
    private String dose4;
    private String units;

    public RemainderListData(int cid, String tablet, String days, String key1, String key2, String key3, String key4, String empName, String routine, String dose1, String dose2, String dose3, String dose4, String units) {
        this.cid = cid;
        this.tablet = tablet;
        this.days = days;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.empName = empName;
        this.routine = routine;
        this.dose1 = dose1;
        this.dose2 = dose2;
        this.dose3 = dose3;
        this.dose4 = dose4;
        this.units = units;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTablet() {
        return tablet;
    }

    public void setTablet(String tablet) {
        this.tablet = tablet;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    public String getKey4() {
        return key4;
    }

    public void setKey4(String key4) {
        this.key4 = key4;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getRoutine() {
        return routine;
    }

    public void setRoutine(String routine) {
        this.routine = routine;
    }

    public String getDose1() {
        return dose1;
    }

    public void setDose1(String dose1) {
        this.dose1 = dose1;
    }

    public String getDose2() {
        return dose2;
    }

    public void setDose2(String dose2) {
        this.dose2 = dose2;
    }

    public String getDose3() {
        return dose3;
    }

    public void setDose3(String dose3) {
        this.dose3 = dose3;
    }

    public String getDose4() {
        return dose4;
    }

    public void setDose4(String dose4) {
        this.dose4 = dose4;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
