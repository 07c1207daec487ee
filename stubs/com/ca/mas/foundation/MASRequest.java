// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A request to the gateway, made with MASRequestBuilder and sent with MAS.invoke. */
public class MASRequest {
    private final Uri uri;
    private final String method;
    private final MASRequestBody body;
    private final List<String[]> headers;
    private final MASResponseBody<?> responseBody;
    private final boolean isPublic;

    private MASRequest(MASRequestBuilder b) {
        this.uri = b.uri;
        this.method = b.method;
        this.body = b.body;
        this.headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        this.responseBody = b.responseBody;
        this.isPublic = b.isPublic;
    }

    Uri uri() {
        return uri;
    }

    String method() {
        return method;
    }

    MASRequestBody body() {
        return body;
    }

    List<String[]> headers() {
        return headers;
    }

    MASResponseBody<?> responseBody() {
        return responseBody;
    }

    boolean isPublic() {
        return isPublic;
    }

    /**
     * Builds a MASRequest. The Uri holds the path (and query) relative to the gateway given to
     * MAS.start; an absolute Uri (with a scheme) is used as it is. GET unless post() is called.
     */
    public static class MASRequestBuilder {
        private final Uri uri;
        private String method = "GET";
        private MASRequestBody body;
        private final List<String[]> headers = new ArrayList<>();
        private MASResponseBody<?> responseBody;
        private boolean isPublic;

        public MASRequestBuilder(Uri uri) {
            this.uri = uri;
        }

        public MASRequestBuilder get() {
            method = "GET";
            body = null;
            return this;
        }

        public MASRequestBuilder post(MASRequestBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public MASRequestBuilder header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public MASRequestBuilder responseBody(MASResponseBody<?> responseBody) {
            this.responseBody = responseBody;
            return this;
        }

        /** Sends the request without the signed-in user's access token. */
        public MASRequestBuilder setPublic() {
            isPublic = true;
            return this;
        }

        public MASRequest build() {
            return new MASRequest(this);
        }
    }
}
