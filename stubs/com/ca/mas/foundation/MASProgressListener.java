// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import com.ca.mas.core.error.MAGError;

/**
 * Upload progress of MAS.postMultiPartForm, called on the background thread:
 * onProgress with the percentage sent ("0".."100"), onComplete once the whole body is sent,
 * onError if sending fails.
 */
public interface MASProgressListener {

    void onProgress(String progressPercent);

    void onComplete();

    void onError(MAGError error);
}
