// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

/** Passed to MASAuthenticationListener.onOtpAuthenticateRequest; this stand-in never asks for an OTP. */
public interface MASOtpAuthenticationHandler {
}
