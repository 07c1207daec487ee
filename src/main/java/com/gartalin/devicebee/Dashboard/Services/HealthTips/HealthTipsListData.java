package com.gartalin.devicebee.Dashboard.Services.HealthTips;

public class HealthTipsListData {
    private String content;

    public HealthTipsListData() {
    }

    public HealthTipsListData(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
