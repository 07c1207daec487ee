/*
 * Plain holder for one service card: a title (leave), a subtitle (update) and an icon drawable
 * resource id (homeimg). ServicesCustomAdapter reads these through the getters when it binds a
 * row.
 */
package com.gartalin.devicebee.Dashboard.Services;

public class ServicesListData {
    private String leave;
    private String update;
    private int homeimg;

    public ServicesListData(String leave, String update,  int homeimg) {
        this.leave = leave;
        this.update = update;
        this.homeimg = homeimg;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getHomeimg() {
        return homeimg;
    }

    public void setHomeimg(int homeimg) {
        this.homeimg = homeimg;
    }
}
