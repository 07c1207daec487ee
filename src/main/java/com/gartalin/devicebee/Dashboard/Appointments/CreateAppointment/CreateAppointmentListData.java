package com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment;

public class CreateAppointmentListData {
    private String hos_name;
    private String hos_addr;
    private String hos_code;

    public CreateAppointmentListData(String hos_name, String hos_addr, String hos_code) {
        this.hos_name = hos_name;
        this.hos_addr = hos_addr;
        this.hos_code = hos_code;
    }

    public String getHos_name() {
        return hos_name;
    }

    public void setHos_name(String hos_name) {
        this.hos_name = hos_name;
    }

    public String getHos_addr() {
        return hos_addr;
    }

    public void setHos_addr(String hos_addr) {
        this.hos_addr = hos_addr;
    }

    public String getHos_code() {
        return hos_code;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }
}
