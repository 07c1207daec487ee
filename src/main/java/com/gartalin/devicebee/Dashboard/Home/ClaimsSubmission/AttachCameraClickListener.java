/*
 * Handles the camera option of the attach dialog in ClaimsSubmission. It dismisses the dialog,
 * then starts picture capture if the CAMERA permission is already granted. Otherwise it shows a
 * toast and calls the submission's permission request method.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.net.URISyntaxException;

class AttachCameraClickListener implements View.OnClickListener {

    final AlertDialog alertDialog;
    final ClaimsSubmission submission;

    AttachCameraClickListener(ClaimsSubmission submission, AlertDialog alertDialog) {
        this.submission = submission;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        // The check uses the submission activity as its context, so the result reflects that app's
        // granted permissions.
        if (ContextCompat.checkSelfPermission(submission, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted: capture an image with the camera
            try {
                submission.dispatchTakePictureIntent();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // Permission missing: ask for it
            Toast.makeText(submission.context, "Camera permission not granted", Toast.LENGTH_SHORT).show();
            submission.isStoragePermissionGranted();
        }
    }
}
