// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation.auth;

import java.io.Serializable;

/** Passed to MASAuthenticationListener.onAuthenticateRequest; the app only forwards it in an Intent. */
public class MASAuthenticationProviders implements Serializable {
    private static final long serialVersionUID = 1L;
}
