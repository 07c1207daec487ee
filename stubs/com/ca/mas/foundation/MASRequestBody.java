// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Body of a MASRequest: its bytes and Content-Type. */
public class MASRequestBody {
    private final String contentType;
    private final byte[] content;

    MASRequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static MASRequestBody jsonBody(JSONObject json) {
        String text = json == null ? "{}" : json.toString();
        return new MASRequestBody("application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static MASRequestBody stringBody(String text) {
        String s = text == null ? "" : text;
        return new MASRequestBody("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    String contentType() {
        return contentType;
    }

    byte[] content() {
        return content;
    }
}
