package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.app.AlertDialog;
import android.view.View;

class ClaimsSubmissionClosure6 implements View.OnClickListener {

    final AlertDialog alertDialog;
    final ClaimsSubmission submission;

    ClaimsSubmissionClosure6(ClaimsSubmission cls, AlertDialog ad) {
        submission = cls;
        alertDialog = ad;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
