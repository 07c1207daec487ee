// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import android.os.Handler;

/**
 * Result of an asynchronous MAS call. Without a Handler the methods run on the MAS background
 * thread; when getHandler() returns one, they are posted to it.
 */
public abstract class MASCallback<T> {

    public Handler getHandler() {
        return null;
    }

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable e);
}
