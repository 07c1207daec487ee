/*
 * Handles the camera choice in an AddHealthRecords attach dialog: it always closes the dialog
 * first, then starts the activity's picture capture when CAMERA is granted, or else shows a toast
 * and calls the activity's isStoragePermissionGranted.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class AttachCameraClickListener implements View.OnClickListener {

    final AddHealthRecords activity;
    final AlertDialog alertDialog;

    AttachCameraClickListener(AddHealthRecords activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        // Only the CAMERA permission is checked here; storage is not.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)==  PackageManager.PERMISSION_GRANTED) {
            activity.dispatchTakePictureIntent();

        } else {
            Toast.makeText(activity.context,"Camera permission not granted",Toast.LENGTH_SHORT).show();
            activity.isStoragePermissionGranted();
        }
    }



}
