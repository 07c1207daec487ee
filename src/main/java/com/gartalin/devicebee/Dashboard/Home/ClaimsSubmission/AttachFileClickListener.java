/*
 * Handles the file option of the attach dialog. It dismisses the dialog, and if
 * READ_EXTERNAL_STORAGE is granted it opens a content picker for any file type. The picked file
 * comes back to ClaimsSubmission tagged with REQUEST_CODE. Without the permission it shows a toast
 * and calls the submission's permission request method.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class AttachFileClickListener implements View.OnClickListener {

    final AlertDialog alertDialog;
    final ClaimsSubmission submission;

    AttachFileClickListener(ClaimsSubmission submission, AlertDialog alertDialog) {
        this.submission = submission;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        if (ContextCompat.checkSelfPermission(submission, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted: let the user pick a file
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // The picker is started from the submission activity, so the result is delivered to
            // its onActivityResult with ClaimsSubmission.REQUEST_CODE.
            submission.startActivityForResult(intent, ClaimsSubmission.REQUEST_CODE);
        } else {
            // Permission missing: ask for it
            Toast.makeText(submission.context,"Storage permission not granted", Toast.LENGTH_SHORT).show();
            submission.isStoragePermissionGranted();
        }
    }
}
