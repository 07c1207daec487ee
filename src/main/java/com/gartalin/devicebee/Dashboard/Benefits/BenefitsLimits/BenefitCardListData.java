/*
 * Plain holder for one benefit entry, read by the adapter when binding a card and when building
 * the detail Intent.
 */
package com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits;

public class BenefitCardListData {

    /**
     * All amounts are kept as the Strings given to the setters, unparsed; the default constructor
     * leaves each of them null until set.
     */
    private String benCodeDesc,benCode,benBalanceLimit,benLimit,benUtilizedAmt;

    /**
     * Starts at 0; the adapter shown picks icons from benCodeDesc rather than reading this.
     */
    int imageData;

    public BenefitCardListData(){
    }

    public String getBenCodeDesc() {
        return benCodeDesc;
    }

    public void setBenCodeDesc(String benCodeDesc) {
        this.benCodeDesc = benCodeDesc;
    }

    public String getBenCode() {
        return benCode;
    }

    public void setBenCode(String benCode) {
        this.benCode = benCode;
    }

    public String getBenBalanceLimit() {
        return benBalanceLimit;
    }

    public void setBenBalanceLimit(String benBalanceLimit) {
        this.benBalanceLimit = benBalanceLimit;
    }

    public String getBenLimit() {
        return benLimit;
    }

    public void setBenLimit(String benLimit) {
        this.benLimit = benLimit;
    }

    public String getBenUtilizedAmt() {
        return benUtilizedAmt;
    }

    public void setBenUtilizedAmt(String benUtilizedAmt) {
        this.benUtilizedAmt = benUtilizedAmt;
    }

    public int getImageData() {
        return imageData;
    }

    public void setImageData(int imageData) {
        this.imageData = imageData;
    }
}
