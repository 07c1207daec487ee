// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The company's code lists (EmergencyNumber: /common/app-codes/EMERGENCY), filtered by the member's country. */
public final class AppCodesApi {
    private AppCodesApi() {}

    public static void register(StubServer s) {
        s.post("/medical-mobile/common/app-codes/{type}", AppCodesApi::appCodes);
    }

    // POST /medical-mobile/common/app-codes/{type} {"company", "country"}: [{"acDesc", "acValue"}]
    static Response appCodes(Request req) {
        String type = req.pathParam("type");
        String country = Json.str(req.json(), "country");
        JSONArray codes = new JSONArray();
        JSONArray all = req.data().collection("appCodes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject code = all.optJSONObject(i);
            boolean countryMatches = country == null || country.isEmpty() || country.equalsIgnoreCase(code.optString("acCountry"));
            if (type.equalsIgnoreCase(code.optString("acType")) && countryMatches) {
                codes.put(Json.obj("acDesc", code.optString("acDesc"), "acValue", code.optString("acValue")));
            }
        }
        return Response.json(codes);
    }
}
