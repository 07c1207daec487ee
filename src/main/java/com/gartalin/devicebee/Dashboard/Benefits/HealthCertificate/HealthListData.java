/*
 * Holds one dependant row for the certificate list. It carries the display name and relation, the
 * dependant's own id, which the adapter adds to or removes from the selection, and the employee's
 * id, which the activity sets identically on every row to seed the selection.
 */
package com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate;

public class HealthListData {
    private String dep, relation, trans,primaryId;

    public HealthListData (String dep, String relation, String trans, String primaryId) {

        this.dep = dep;
        this.relation = relation;
        this.trans = trans;
        this.primaryId = primaryId;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }
    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

}
