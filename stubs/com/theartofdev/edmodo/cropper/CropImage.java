// Stand-in written for this project (DeviceBee); replaces the third-party library
// "Android-Image-Cropper" (com.theartofdev.edmodo.cropper).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point: {@code CropImage.activity().start(activity)} opens {@link CropImageActivity},
 * which lets the user pick an image and returns a copy of it in the cache dir. The caller's
 * onActivityResult gets request code {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE} and reads the
 * outcome with {@link #getActivityResult(Intent)}.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Optional source image Uri (skips the picker). */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ORIGINAL_URI = "CROP_IMAGE_EXTRA_ORIGINAL_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    /** Builder for the crop activity; the image is picked by the user. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** Builder for the crop activity working on an already known image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the result Intent delivered to onActivityResult; null if {@code data} is null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Uri original = data.getParcelableExtra(EXTRA_ORIGINAL_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(original, uri, error);
    }

    public static final class ActivityBuilder {
        private final Uri source;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (source != null) {
                intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            }
            return intent;
        }

        /** Starts {@link CropImageActivity} for result with {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** Outcome of the crop activity. */
    public static final class ActivityResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        public ActivityResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        /** file:// Uri of the resulting image in the cache dir, or null on error. */
        public Uri getUri() {
            return uri;
        }

        public boolean isSuccessful() {
            return error == null && uri != null;
        }
    }
}
