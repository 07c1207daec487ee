package com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription;

public class BenefitDescriptionListData {
    private String description;

    public BenefitDescriptionListData() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
