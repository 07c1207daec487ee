// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gateway part: the MAS device configuration the app fetches at start, the OAuth token
 * endpoint (password grant).
 */
public final class GatewayApi {
    public static final String CONFIG_PATH = "/mag/device/config";
    public static final String TOKEN_PATH = "/auth/oauth/v2/token";

    private GatewayApi() {}

    public static void register(StubServer s) {
        s.get(CONFIG_PATH, GatewayApi::deviceConfig);
        s.post(TOKEN_PATH, GatewayApi::token);
    }

    // GET /mag/device/config?appName=..&appDevice=android with HTTP Basic credentials
    static Response deviceConfig(Request req) {
        Data data = req.data();
        JSONObject cfg = data.gateway().optJSONObject("deviceConfig");
        if (cfg == null) cfg = new JSONObject();

        String[] basic = req.basicAuth();
        if (basic == null
                || !basic[0].equals(cfg.optString("basicUsername"))
                || !basic[1].equals(cfg.optString("basicPassword"))) {
            return Response.text(401, "Unauthorized").header("WWW-Authenticate", "Basic realm=\"mag\"");
        }
        String appName = req.query("appName");
        if (appName == null || !appName.equals(cfg.optString("appName"))) {
            return Response.message(404, "E", "No configuration for application " + appName);
        }
        String device = req.query("appDevice");
        JSONArray devices = cfg.optJSONArray("appDevices");
        if (device != null && devices != null && !contains(devices, device)) {
            return Response.message(404, "E", "No configuration for device " + device);
        }

        JSONObject client = data.gateway().optJSONObject("client");
        if (client == null) client = new JSONObject();
        String environment = device == null ? "Android"
                : device.substring(0, 1).toUpperCase() + device.substring(1).toLowerCase();

        JSONObject server = Json.obj(
                "scheme", "http",
                "hostname", "127.0.0.1",
                "port", req.server().port(),
                "prefix", "",
                "server_certs", new JSONArray());
        JSONObject clientId = Json.obj(
                "client_id", client.optString("client_id"),
                "client_secret", client.optString("client_secret"),
                "scope", client.optString("scope"),
                "redirect_uri", client.optString("redirect_uri"),
                "environment", environment,
                "status", "ENABLED",
                "registered_by", client.optString("registered_by"));
        JSONObject oauth = Json.obj(
                "client", Json.obj(
                        "organization", client.optString("organization"),
                        "description", client.optString("description"),
                        "client_name", client.optString("client_name", appName),
                        "client_type", client.optString("client_type"),
                        "registered_by", client.optString("registered_by"),
                        "client_ids", Json.arr(clientId)),
                "system_endpoints", Json.obj(
                        "token_endpoint_path", TOKEN_PATH),
                "oauth_protected_endpoints", new JSONObject());
        JSONObject mag = Json.obj(
                "system_endpoints", new JSONObject(),
                "oauth_protected_endpoints", new JSONObject(),
                "mobile_sdk", Json.obj(
                        "sso_enabled", false,
                        "location_enabled", false,
                        "msisdn_enabled", false,
                        "enable_public_key_pinning", false,
                        "trusted_public_pki", false,
                        "trusted_cert_pinned_public_key_hashes", new JSONArray(),
                        "client_cert_rsa_keybits", 1024));
        return Response.json(Json.obj("server", server, "oauth", oauth, "mag", mag,
                "custom", Json.obj("appName", appName, "appDevice", device)));
    }

    // POST /auth/oauth/v2/token, form body
    static Response token(Request req) {
        Data data = req.data();
        String grant = req.form("grant_type");
        if (!"password".equals(grant)) {
            return oauthError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
        }
        JSONObject member = data.authenticate(req.form("username"), req.form("password"));
        if (member == null) {
            return oauthError(401, "invalid_grant", "Invalid username or password");
        }
        String access = data.issueToken(member.optString("username"));
        JSONObject answer = Json.obj(
                "access_token", access,
                "token_type", "Bearer",
                "expires_in", data.tokenLifetimeSeconds(),
                "scope", req.form("scope"));
        return Response.json(answer).header("Cache-Control", "no-store").header("Pragma", "no-cache");
    }

    static Response oauthError(int status, String error, String description) {
        return Response.json(status, Json.obj("error", error, "error_description", description))
                .header("Cache-Control", "no-store");
    }

    private static boolean contains(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) if (value.equalsIgnoreCase(a.optString(i))) return true;
        return false;
    }
}
