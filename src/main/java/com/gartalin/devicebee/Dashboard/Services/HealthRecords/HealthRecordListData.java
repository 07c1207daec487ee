/*
 * Mutable holder for one health record row: provider name, the update time as a string of epoch
 * milliseconds that the adapter parses, and the full record JSON that gets stored and passed on
 * when the row is tapped. Fields stay null until their setters are called.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import org.json.JSONObject;

public class HealthRecordListData {

    private String provider,updateDate;
    private JSONObject recordObj;

    public HealthRecordListData(){


    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public JSONObject getRecordObj() {
        return recordObj;
    }

    public void setRecordObj(JSONObject recordObj) {
        this.recordObj = recordObj;
    }

}
