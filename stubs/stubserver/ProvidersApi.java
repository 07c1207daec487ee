// Stand-in server written for this project: the provider search calls of the medical-mobile API.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provider search (Providers, ProviderSubmitResult),
 * computed from data.json's "providerSearch": the cities of a country and the areas of a city (of
 * every city when none is chosen) are those of its providers, and need the country; a search
 * answers the providers matching the chosen filters (a blank filter matches all) that are in the
 * network of the member's plan on the policy searched for.
 */
public final class ProvidersApi {
    private ProvidersApi() {}

    public static void register(StubServer s) {
        s.post("/medical-mobile/common/country", ProvidersApi::countries);
        s.post("/medical-mobile/service/city-search-provider", ProvidersApi::cities);
        s.post("/medical-mobile/service/area-search-provider", ProvidersApi::areas);
        s.post("/medical-mobile/service/load-search-provider", ProvidersApi::load);
        s.post("/medical-mobile/service/process-search-provider", ProvidersApi::search);
    }

    private static JSONObject section(Request req) {
        return req.data().section("providerSearch");
    }

    private static Iterable<JSONObject> providers(Request req) {
        return Json.objects(section(req).optJSONArray("providers"));
    }

    /** A blank filter (missing, empty) matches every value. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.trim().isEmpty() || filter.trim().equals(value);
    }

    // {} -> {"countryList":[{"acCode","acDesc"}]}
    static Response countries(Request req) {
        return Response.json(Json.obj("countryList", Json.copy(section(req).optJSONArray("countries"))));
    }

    // {"country"} -> {"cityList":[{"key","value"}]}: the cities of the country's providers
    static Response cities(Request req) {
        String country = requireField(req.json(), "country");
        Map<String, String> cities = new LinkedHashMap<>();
        for (JSONObject p : providers(req)) {
            if (matches(country, p.optString("country"))) cities.put(p.optString("city"), p.optString("cityName"));
        }
        return Response.json(Json.obj("cityList", keyValues(cities)));
    }

    // {"country", "city"} -> {"areaList":[{"key","value"}]}: the areas of the city's providers
    static Response areas(Request req) {
        JSONObject body = req.json();
        String country = requireField(body, "country");
        String city = Json.str(body, "city");
        Map<String, String> areas = new LinkedHashMap<>();
        for (JSONObject p : providers(req)) {
            if (matches(country, p.optString("country")) && matches(city, p.optString("city"))) {
                areas.put(p.optString("area"), p.optString("areaName"));
            }
        }
        return Response.json(Json.obj("areaList", keyValues(areas)));
    }

    // {} -> {"facilitiesList":[{"acCode","acDesc"}], "providerTypeList":[{"paraSubCode","paraName"}]}
    static Response load(Request req) {
        JSONObject data = section(req);
        return Response.json(Json.obj(
                "facilitiesList", Json.copy(data.optJSONArray("facilities")),
                "providerTypeList", Json.copy(data.optJSONArray("providerTypes"))));
    }

    // {"country", "city", "area", "providerType", "facility", "polTransId", "empTransId"} -> {"searchList":[..]}
    static Response search(Request req) {
        JSONObject body = req.json();
        JSONObject membership = req.data().membership(req.requireMember(), Json.str(body, "polTransId"));
        String plan = membership == null ? null : membership.optString("empPlan");
        String facility = Json.str(body, "facility");
        JSONArray out = new JSONArray();
        for (JSONObject p : providers(req)) {
            if (p.has("plans") && !contains(p.optJSONArray("plans"), plan)) continue;
            if (!matches(Json.str(body, "country"), p.optString("country"))
                    || !matches(Json.str(body, "city"), p.optString("city"))
                    || !matches(Json.str(body, "area"), p.optString("area"))
                    || !matches(Json.str(body, "providerType"), p.optString("providerType"))
                    || !(matches(facility, "") || contains(p.optJSONArray("facilities"), facility.trim()))) {
                continue;
            }
            JSONObject row = Json.obj(
                    "custCode", p.optString("custCode"),
                    "custName", p.optString("custName"),
                    "custProvType", describe(section(req).optJSONArray("providerTypes"), "paraSubCode", "paraName",
                            p.optString("providerType")));
            for (String k : new String[] {"custAddr01", "custEmail", "custPhone", "custLattitude", "custLongitude"}) {
                if (p.has(k)) Json.put(row, k, p.optString(k));
            }
            out.put(row);
        }
        return Response.json(Json.obj("searchList", out));
    }

    private static String requireField(JSONObject body, String name) {
        String v = Json.str(body, name);
        if (v == null || v.trim().isEmpty()) throw new HttpError(400, "Missing field " + name);
        return v;
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).equals(value)) return true;
        }
        return false;
    }

    private static JSONArray keyValues(Map<String, String> entries) {
        JSONArray out = new JSONArray();
        entries.forEach((k, v) -> out.put(Json.obj("key", k, "value", v)));
        return out;
    }

    /** The description of a code in a list of {codeKey, descKey} entries, or the code itself. */
    private static String describe(JSONArray list, String codeKey, String descKey, String code) {
        for (JSONObject o : Json.objects(list)) {
            if (code.equals(o.optString(codeKey))) return o.optString(descKey);
        }
        return code;
    }
}
