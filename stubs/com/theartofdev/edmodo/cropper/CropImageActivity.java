// Stand-in written for this project (DeviceBee); replaces the activity of the third-party
// library "Android-Image-Cropper" (com.theartofdev.edmodo.cropper). Declare it in AndroidManifest.xml:
//   <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity" android:exported="false" />
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for an image with ACTION_GET_CONTENT ("image/*"), copies the chosen image into
 * getCacheDir() and finishes with RESULT_OK and an Intent readable by
 * {@link CropImage#getActivityResult(Intent)}. Cancelled picks finish with RESULT_CANCELED;
 * failures with {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE}.
 */
public class CropImageActivity extends Activity {

    /** Request code of the ACTION_GET_CONTENT picker started by this activity. */
    public static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // picker already started; wait for onActivityResult
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            deliver(source);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWithError(null, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            deliver(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void deliver(Uri source) {
        try {
            File out = copyToCache(source);
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_ORIGINAL_URI, source);
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | RuntimeException e) {
            finishWithError(source, e);
        }
    }

    private void finishWithError(Uri source, Exception error) {
        Intent result = new Intent();
        if (source != null) {
            result.putExtra(CropImage.EXTRA_ORIGINAL_URI, source);
        }
        result.putExtra(CropImage.EXTRA_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    private File copyToCache(Uri source) throws IOException {
        String extension = null;
        String type = getContentResolver().getType(source);
        if (type != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(source.toString());
        }
        if (extension == null || extension.isEmpty()) {
            extension = "jpg";
        }
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            throw e;
        }
        return out;
    }
}
