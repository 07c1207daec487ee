package com.gartalin.devicebee.Dashboard.Home.BottomPopUp;

public class GdprDataInformation {
    public GdprDataInformation(String gcdCivilId, String gcdMemId, String gcdMemberName, String gcdEmailId, String gcdEmailYn, String gcdSmsYn, String gcdDataProcessYn, String gcdMobileNo) {
        this.gcdCivilId = gcdCivilId;
        this.gcdMemId = gcdMemId;
        this.gcdMemberName = gcdMemberName;
        this.gcdEmailId = gcdEmailId;
        this.gcdEmailYn = gcdEmailYn;
        this.gcdSmsYn = gcdSmsYn;
        this.gcdDataProcessYn = gcdDataProcessYn;
        this.gcdMobileNo = gcdMobileNo;
    }

    public GdprDataInformation(String gcdCivilId,String gcdEmailYn, String gcdSmsYn,  String gcdDataProcessYn) {
        this.gcdCivilId = gcdCivilId;
        this.gcdEmailYn = gcdEmailYn;
        this.gcdSmsYn = gcdSmsYn;
        this.gcdDataProcessYn = gcdDataProcessYn;
    }

    private String gcdCivilId;
    private String gcdMemId;
    private String gcdMemberName;
    private String gcdEmailId;
    private String gcdEmailYn;
    private String gcdSmsYn;
    private String gcdDataProcessYn;
    private String gcdMobileNo;

    public String getGcdCivilId() {
        return gcdCivilId;
    }

    public void setGcdCivilId(String gcdCivilId) {
        this.gcdCivilId = gcdCivilId;
    }

    public String getGcdMemId() {
        return gcdMemId;
    }

    public void setGcdMemId(String gcdMemId) {
        this.gcdMemId = gcdMemId;
    }

    public String getGcdMemberName() {
        return gcdMemberName;
    }

    public void setGcdMemberName(String gcdMemberName) {
        this.gcdMemberName = gcdMemberName;
    }

    public String getGcdEmailId() {
        return gcdEmailId;
    }

    public void setGcdEmailId(String gcdEmailId) {
        this.gcdEmailId = gcdEmailId;
    }

    public String getGcdEmailYn() {
        return gcdEmailYn;
    }

    public void setGcdEmailYn(String gcdEmailYn) {
        this.gcdEmailYn = gcdEmailYn;
    }

    public String getGcdSmsYn() {
        return gcdSmsYn;
    }

    public void setGcdSmsYn(String gcdSmsYn) {
        this.gcdSmsYn = gcdSmsYn;
    }

    public String getGcdDataProcessYn() {
        return gcdDataProcessYn;
    }

    public void setGcdDataProcessYn(String gcdDataProcessYn) {
        this.gcdDataProcessYn = gcdDataProcessYn;
    }

    public String getGcdMobileNo() {
        return gcdMobileNo;
    }

    public void setGcdMobileNo(String gcdMobileNo) {
        this.gcdMobileNo = gcdMobileNo;
    }

    @Override
    public String toString() {
        return "GdprDataInformation{" +
                "gcdCivilId='" + gcdCivilId + '\'' +
                ", gcdMemId='" + gcdMemId + '\'' +
                ", gcdMemberName='" + gcdMemberName + '\'' +
                ", gcdEmailId='" + gcdEmailId + '\'' +
                ", gcdEmailYn='" + gcdEmailYn + '\'' +
                ", gcdSmsYn='" + gcdSmsYn + '\'' +
                ", gcdDataProcessYn='" + gcdDataProcessYn + '\'' +
                ", gcdMobileNo='" + gcdMobileNo + '\'' +
                '}';
    }
}
