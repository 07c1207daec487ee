/*
 * Holds the data for one claim notification card on the dashboard. It is a plain bean: the
 * no-argument constructor leaves every field null or zero, and each value is set through its
 * setter. DashboardNotiCustomAdapter reads the claim ID, status, value, intimation date and member
 * name when it binds a row.
 */
package com.gartalin.devicebee.Dashboard.Home;

public class DashboardNotiCardListData {
    private String claimID;
    private String memName;
    /**
     * Kept as text. The adapter treats the literal "null" as no date and otherwise parses it as a
     * whole number with Long.parseLong.
     */
    private String intimationDate;
    private String claimValue;
    private String approveStatus;
    private String empTransId;
    private String polLobCode;
    private String cbTransId;
    /**
     * An int, unlike the other fields. The adapter shown never reads it and picks the card icon by
     * row position instead.
     */
    private int claimImage;

    public DashboardNotiCardListData() {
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

    public void setIntimationDate(String date) {
        this.intimationDate = date;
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

}
