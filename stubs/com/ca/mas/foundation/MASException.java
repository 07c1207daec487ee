// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

/** Error handed to MASCallback.onError; its message is never null. */
public class MASException extends Exception {
    private static final long serialVersionUID = 1L;


    public MASException(String message) {
        super(message);
    }

    public MASException(String message, Throwable cause) {
        super(message, cause);
    }
}
