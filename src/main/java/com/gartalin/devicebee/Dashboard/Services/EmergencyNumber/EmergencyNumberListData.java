package com.gartalin.devicebee.Dashboard.Services.EmergencyNumber;

public class EmergencyNumberListData {
    private String name;
    private String number;
    private String logo;

    public EmergencyNumberListData(String name, String number, String logo) {
        this.name = name;
        this.number = number;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
