package com.gartalin.devicebee.Dashboard.Home.BottomPopUp;

public interface CallBack {
    public void  getData();
}
