/*
 * Handles the file choice in the AddHealthRecords attach dialog: it closes the dialog, then, when
 * READ_EXTERNAL_STORAGE is granted, opens the system content picker so the chosen file returns to
 * the activity's result callback under AddHealthRecords.REQUEST_CODE. Without the permission it
 * shows a toast and calls the activity's isStoragePermissionGranted.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class AttachFileClickListener implements View.OnClickListener {

    final AddHealthRecords activity;
    final AlertDialog alertDialog;

    AttachFileClickListener(AddHealthRecords activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)==  PackageManager.PERMISSION_GRANTED) {
            Intent pickFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickFileIntent.setType("*/*");
            activity.startActivityForResult(pickFileIntent, AddHealthRecords.REQUEST_CODE);

        } else {
            Toast.makeText(activity.context,"Storage permission not granted",Toast.LENGTH_SHORT).show();
            activity.isStoragePermissionGranted();
        }
    }



}
