// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.core.error;

/** Error handed to a MASProgressListener when an upload fails. */
public class MAGError extends Error {
    private static final long serialVersionUID = 1L;


    public MAGError(String message, Throwable cause) {
        super(message, cause);
    }

    public MAGError(Throwable cause) {
        super(cause);
    }
}
