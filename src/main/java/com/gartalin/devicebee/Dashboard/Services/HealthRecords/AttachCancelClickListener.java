package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.app.AlertDialog;
import android.view.View;

class AttachCancelClickListener implements View.OnClickListener {

    final AddHealthRecords healthRecords;
    final AlertDialog alertDialog;

    AttachCancelClickListener(AddHealthRecords obj,AlertDialog alertDialog) {
        healthRecords = obj;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();

        }



}
