/*
 * Holds one claim row for the tracking list as a mutable bean, filled through setters after the
 * no-arg constructor. The adapter displays the claim ID, member name, intimation date, status and
 * value, and filters on them. On taps it passes empTransId, polLobCode and the three cb ids.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimTracking;

public class ClaimTrackingListData {
    /**
     * Any of these may hold the literal text "null", which the adapter treats as absent.
     * intimationDate holds epoch milliseconds as decimal text.
     */
    private String claimID, memName, intimationDate, approveStatus, claimValue, empTransId, polLobCode, cbTransId,cbBatchId,cbIntmUid;
    private int claimImage;
    /**
     * 1 makes the adapter show the appeal option; any other value hides it.
     */
    private int appealStatus;

    public ClaimTrackingListData() {
    }

    public String getClaimID() {
        return claimID;
    }

    public void setClaimID(String claimID) {
        this.claimID = claimID;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getIntimationDate() {
        return intimationDate;
    }

    /**
     * Must be "null" or text that Long.parseLong accepts, because the adapter parses it to format
     * it as a date.
     */
    public void setIntimationDate(String intimationDate) {
        this.intimationDate = intimationDate;
    }

    public String getClaimValue() {
        return claimValue;
    }

    public void setClaimValue(String claimValue) {
        this.claimValue = claimValue;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getClaimImage() {
        return claimImage;
    }

    public void setClaimImage(int claimImage) {
        this.claimImage = claimImage;
    }

    public String getEmpTransId() {
        return empTransId;
    }

    public void setEmpTransId(String empTransId) {
        this.empTransId = empTransId;
    }

    public String getPolLobCode() {
        return polLobCode;
    }

    public void setPolLobCode(String polLobCode) {
        this.polLobCode = polLobCode;
    }

    public String getCbTransId() {
        return cbTransId;
    }

    public void setCbTransId(String cbTransId) {
        this.cbTransId = cbTransId;
    }

    public String getCbBatchId() {
        return cbBatchId;
    }

    public void setCbBatchId(String cbBatchId) {
        this.cbBatchId = cbBatchId;
    }

    public String getCbIntmUid() {
        return cbIntmUid;
    }

    public void setCbIntmUid(String cbIntmUid) {
        this.cbIntmUid = cbIntmUid;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }
}
