// Stand-in server written for this project: the doctors search call of the medical-mobile API.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doctors of the hospitals in the data's "doctors" array (DoctorsDetails). The request
 * narrows the hospitals by "facility", "code" and "country" when it gives them.
 */
public final class DoctorsApi {
    private DoctorsApi() {}

    public static void register(StubServer s) {
        s.post("/medical-mobile/service/doctors-search-provider", DoctorsApi::search);
    }

    // POST {"company", "country", "code", "facility"}: {"doctorsList": [{"docName", "docFacilityDesc", "docLicenceType"}]}
    static Response search(Request req) {
        req.requireMember();
        JSONObject body = req.json();
        JSONArray doctors = new JSONArray();
        for (JSONObject hospital : Json.objects(req.data().collection("doctors"))) {
            if (!matches(body, "facility", hospital) || !matches(body, "code", hospital) || !matches(body, "country", hospital)) continue;
            for (JSONObject d : Json.objects(hospital.optJSONArray("doctors"))) {
                JSONObject doctor = Json.copy(d);
                Json.put(doctor, "docFacilityDesc", hospital.optString("hosName"));
                doctors.put(doctor);
            }
        }
        return Response.json(Json.obj("doctorsList", doctors));
    }

    /** True when the request does not give {@code key} or gives the hospital's value. */
    static boolean matches(JSONObject body, String key, JSONObject hospital) {
        String wanted = Json.str(body, key);
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(hospital.optString(key));
    }
}
