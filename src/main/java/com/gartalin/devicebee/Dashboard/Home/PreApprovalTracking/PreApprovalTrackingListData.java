/*
 * Plain mutable holder for one pre-approval row, filled by the tracking screen and read by its
 * adapter.
 */
package com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking;

public class PreApprovalTrackingListData {
    /**
     * Text fields may hold the literal text "null" copied from the response. submissionDate is
     * epoch milliseconds as text, and claimValue is the already formatted amount with its currency
     * when one is present.
     */
    private String claimID, memberName, approveStatus, submissionDate, providerName, claimValue;
    private int claimImage;


    public PreApprovalTrackingListData() {

    }


    public String getClaimID() {
        return claimID;
    }

    public void setClaimID(String claimID) {
        this.claimID = claimID;
    }

    public String getClaimValue() {
        return claimValue;
    }

    public void setClaimValue(String claimValue) {
        this.claimValue = claimValue;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public int getClaimImage() {
        return claimImage;
    }

    public void setClaimImage(int claimImage) {
        this.claimImage = claimImage;
    }
}
