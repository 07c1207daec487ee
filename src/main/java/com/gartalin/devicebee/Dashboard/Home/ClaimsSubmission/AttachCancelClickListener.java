/*
 * Handles the cancel option of the attach dialog. It only dismisses the dialog, so no source is
 * chosen and nothing in ClaimsSubmission changes.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.app.AlertDialog;
import android.view.View;

class AttachCancelClickListener implements View.OnClickListener {

    final AlertDialog alertDialog;
    final ClaimsSubmission submission;

    AttachCancelClickListener(ClaimsSubmission submission, AlertDialog alertDialog) {
        this.submission = submission;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
    }
}
