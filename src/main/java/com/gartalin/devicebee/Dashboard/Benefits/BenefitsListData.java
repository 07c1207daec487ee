/*
 * Holds one benefits menu row: the title (leave), the subtitle (update) and the drawable resource
 * id (homeimg), which BenefitsCustomAdapter binds to a card.
 */
package com.gartalin.devicebee.Dashboard.Benefits;

public class BenefitsListData {

    /**
     * This title is also the value the adapter matches on to choose where a tap goes.
     */
    private String leave;
    private String update;
    private int homeimg;

    public BenefitsListData(String leave, String update, int homeimg) {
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
