// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

/** A 2xx response from the gateway. */
public class MASResponse<T> {
    private final int responseCode;
    private final MASResponseBody<T> body;

    MASResponse(int responseCode, MASResponseBody<T> body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public MASResponseBody<T> getBody() {
        return body;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
