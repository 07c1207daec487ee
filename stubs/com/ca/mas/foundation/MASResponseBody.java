// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import org.json.JSONObject;

/**
 * Content of a MASResponse. The static factories are passed to MASRequestBuilder.responseBody()
 * to say how the response is to be decoded.
 */
public class MASResponseBody<T> {
    static final int AUTO = 0;
    static final int STRING = 1;
    static final int JSON_OBJECT = 2;
    static final int JSON_ARRAY = 3;
    static final int BYTES = 4;

    private final int kind;
    private final T content;

    MASResponseBody(int kind, T content) {
        this.kind = kind;
        this.content = content;
    }

    public static MASResponseBody<String> stringBody() {
        return new MASResponseBody<>(STRING, null);
    }

    public static MASResponseBody<JSONObject> jsonBody() {
        return new MASResponseBody<>(JSON_OBJECT, null);
    }

    public static MASResponseBody<byte[]> byteArrayBody() {
        return new MASResponseBody<>(BYTES, null);
    }

    public T getContent() {
        return content;
    }

    int kind() {
        return kind;
    }
}
