package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class AttachCameraClickListener implements View.OnClickListener {

    final AddHealthRecords healthRecords;
    final AlertDialog alertDialog;

    AttachCameraClickListener(AddHealthRecords obj, AlertDialog alertDialog) {
        healthRecords = obj;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        if(ContextCompat.checkSelfPermission(healthRecords, Manifest.permission.CAMERA)==  PackageManager.PERMISSION_GRANTED) {
            healthRecords.dispatchTakePictureIntent();

        } else {
            Toast.makeText(healthRecords.context,"Camera permission not granted",Toast.LENGTH_SHORT).show();
            healthRecords.isStoragePermissionGranted();
        }
    }



}
