// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start-up and login calls of the app: the published app version (MainActivity.functionCall),
 * the login history (MainActivity) and the member's policy rows (/login/me: MainActivity,
 * PolicyStatusActivity, ProfileActivity, PersonalDetails, BankDetails, BenefitCardAdapter).
 */
public final class LoginApi {
    private LoginApi() {}

    public static void register(StubServer s) {
        s.get("/medical-mobile/updates/{platform}", LoginApi::updates).setPublic();
        s.post("/medical-mobile/login/loginhistory", LoginApi::loginHistory);
        s.get("/medical-mobile/login/me", LoginApi::me);
    }

    // GET /medical-mobile/updates/android (public): {"version", "message"}
    static Response updates(Request req) {
        String platform = req.pathParam("platform");
        JSONObject release = req.data().release(platform);
        if (release == null) return Response.message(404, "E", "No release published for " + platform);
        return Response.json(Json.obj(
                "version", release.optString("version"),
                "message", release.optString("message")));
    }

    // POST /medical-mobile/login/loginhistory {"muDeviceId", "muMobileVersion"}
    static Response loginHistory(Request req) {
        JSONObject member = req.requireMember();
        JSONObject body = req.json();
        Data data = req.data();
        JSONObject entry = data.recordLogin(member, Json.str(body, "muDeviceId"), Json.str(body, "muMobileVersion"));
        return Response.json(Json.obj(
                "messageType", "S",
                "message", "Login history saved",
                "userActive", data.userActive(member),
                "muSysId", entry.optString("muSysId"),
                "loginCount", data.loginHistory(member.optString("username")).size()));
    }

    // GET /medical-mobile/login/me: one row per policy, active ones first
    static Response me(Request req) {
        JSONArray rows = req.data().policyRows(req.requireMember());
        if (rows.length() == 0) return Response.message(200, "E", "No policy found for this member");
        return Response.json(rows);
    }
}
