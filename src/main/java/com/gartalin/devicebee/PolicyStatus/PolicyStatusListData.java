/*
 * A plain, mutable row model for the policy list. The activity fills one instance per policy
 * through the setters, and the adapter reads the values back when binding a row and when a card is
 * tapped.
 */
package com.gartalin.devicebee.PolicyStatus;

import org.json.JSONObject;

public class PolicyStatusListData {

    private String policyCount;
    /**
     * A drawable resource id that is passed straight to ImageView.setImageResource, not an image
     * itself.
     */
    private int claimImage;
    /**
     * The activity sets this to either "Active" or "In-Active"; the adapter's styling and click
     * handling both test for "Active".
     */
    private String policyStatus;
    private String policyValue;
    private String memberValue;
    private String validity;
    /**
     * The raw JSON element the row was built from; it is package-private and stays null until
     * setPolicyObject is called.
     */
    JSONObject policyObject;

    public PolicyStatusListData() {


    }

    public JSONObject getPolicyObject() {
        return policyObject;
    }

    public void setPolicyObject(JSONObject policyObject) {
        this.policyObject = policyObject;
    }

    public String getPolicyCount() {
        return policyCount;
    }

    public void setPolicyCount(String policyCount) {
        this.policyCount = policyCount;
    }

    public int getClaimImage() {
        return claimImage;
    }

    public void setClaimImage(int claimImage) {
        this.claimImage = claimImage;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyStatus(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public String getPolicyValue() {
        return policyValue;
    }

    public void setPolicyValue(String policyValue) {
        this.policyValue = policyValue;
    }

    public String getMemberValue() {
        return memberValue;
    }

    public void setMemberValue(String memberValue) {
        this.memberValue = memberValue;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
