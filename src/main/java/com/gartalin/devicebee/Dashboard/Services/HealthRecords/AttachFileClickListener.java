package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class AttachFileClickListener implements View.OnClickListener {

    final AddHealthRecords healthRecords;
    final AlertDialog alertDialog;

    AttachFileClickListener(AddHealthRecords obj, AlertDialog alertDialog) {
        healthRecords = obj;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
        if(ContextCompat.checkSelfPermission(healthRecords, Manifest.permission.READ_EXTERNAL_STORAGE)==  PackageManager.PERMISSION_GRANTED) {
            Intent sendIntent = new Intent(Intent.ACTION_GET_CONTENT);
            sendIntent.setType("*/*");
            healthRecords.startActivityForResult(sendIntent, 2);

        } else {
            Toast.makeText(healthRecords.context,"Storage permission not granted",Toast.LENGTH_SHORT).show();
            healthRecords.isStoragePermissionGranted();
        }
    }



}
