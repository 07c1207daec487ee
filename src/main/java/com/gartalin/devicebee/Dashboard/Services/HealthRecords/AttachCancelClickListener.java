/*
 * Handles the cancel choice in the AddHealthRecords attach dialog; a click does nothing but
 * dismiss the dialog given at construction, leaving the activity unchanged.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.app.AlertDialog;
import android.view.View;

class AttachCancelClickListener implements View.OnClickListener {

    final AddHealthRecords activity;
    final AlertDialog alertDialog;

    AttachCancelClickListener(AddHealthRecords activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();

        }



}
