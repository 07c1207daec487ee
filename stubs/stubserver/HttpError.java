// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

/**
 * Thrown by a handler to end the request with an error answer. Without an explicit response
 * the answer is {"messageType":"E","message": message} with the given status.
 */
public class HttpError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int status;
    private final Response response;

    public HttpError(int status, String message) {
        super(message);
        this.status = status;
        this.response = null;
    }

    public HttpError(Response response) {
        super("HTTP " + response.status());
        this.status = response.status();
        this.response = response;
    }

    public int status() {
        return status;
    }

    public Response toResponse() {
        return response != null ? response : Response.message(status, "E", getMessage());
    }
}
