// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import android.content.Context;

import com.ca.mas.foundation.auth.MASAuthenticationProviders;

/** Set with MAS.setAuthenticationListener; this stand-in only stores it and never calls it. */
public interface MASAuthenticationListener {

    void onAuthenticateRequest(Context context, long requestId, MASAuthenticationProviders providers);

    void onOtpAuthenticateRequest(Context context, MASOtpAuthenticationHandler handler);
}
