package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.app.AlertDialog;
import android.view.View;

class AddHealthRecordsClosure3 implements View.OnClickListener {

    final AddHealthRecords healthRecords;
    final AlertDialog alertDialog;

    AddHealthRecordsClosure3(AddHealthRecords obj,AlertDialog alertDialog) {
        healthRecords = obj;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();

        }



}
