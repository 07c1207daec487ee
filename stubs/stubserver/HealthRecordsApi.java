// Stand-in server written for this project: the health records calls of the medical-mobile API.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's health records (HealthRecords, AddHealthRecords, ViewHealthRecord), kept in the
 * data's "healthRecords" array. Every call is a multipart form whose "data" field holds the JSON
 * the app builds; save and update may carry files under "attachments".
 */
public final class HealthRecordsApi {
    private HealthRecordsApi() {}

    static final String[] FIELDS = {"thrCivilId", "thrVisitDt", "thrProvider", "thrDoctor", "thrDoctorRemarks",
            "thrDiagnosis", "thrBp", "thrTemp", "thrWeight", "thrHeartRate", "thrRespRate", "thrMedication",
            "thrGlucose", "thrInvestigation", "thrProcedures", "thrPersonalRemarks"};

    public static void register(StubServer s) {
        s.post("/medical-mobile/service/load-health-record", HealthRecordsApi::load);
        s.post("/medical-mobile/service/save-health-record", HealthRecordsApi::save);
        s.post("/medical-mobile/service/update-health-record", HealthRecordsApi::update);
        s.post("/medical-mobile/service/delete-health-record", HealthRecordsApi::delete);
    }

    // {"thrCivilId"}: the records of every insured person of the member, newest visit first, without file contents
    static Response load(Request req) {
        JSONObject body = body(req);
        Set<String> family = family(req);
        if (!family.contains(Json.str(body, "thrCivilId"))) return Response.message(200, "E", "Unknown civil id");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Json.objects(req.data().collection("healthRecords"))) {
            if (family.contains(r.optString("thrCivilId"))) found.add(r);
        }
        found.sort((a, b) -> visit(b).compareTo(visit(a)));
        JSONArray out = new JSONArray();
        for (JSONObject r : found) {
            JSONObject copy = Json.copy(r);
            for (JSONObject a : Json.objects(copy.optJSONArray("attachments"))) a.remove("content");
            out.put(copy);
        }
        return Response.json(out);
    }

    static Response save(Request req) {
        JSONObject body = body(req);
        String invalid = invalid(req, body);
        if (invalid != null) return Response.message(200, "E", invalid);
        Data data = req.data();
        synchronized (data) {
            JSONObject record = new JSONObject();
            Json.put(record, "thrSysId", String.valueOf(data.nextId("healthRecords", 9001)));
            fill(record, body, req);
            Json.put(record, "thrCrDt", String.valueOf(System.currentTimeMillis()));
            Json.put(record, "thrUpdDt", JSONObject.NULL);
            data.collection("healthRecords").put(record);
        }
        return Response.message(200, "S", "Health record saved successfully");
    }

    static Response update(Request req) {
        JSONObject body = body(req);
        String invalid = invalid(req, body);
        if (invalid != null) return Response.message(200, "E", invalid);
        synchronized (req.data()) {
            JSONObject record = find(req, Json.str(body, "thrSysId"));
            if (record == null) return Response.message(200, "E", "Health record not found");
            fill(record, body, req);
            Json.put(record, "thrUpdDt", String.valueOf(System.currentTimeMillis()));
        }
        return Response.message(200, "S", "Health record updated successfully");
    }

    static Response delete(Request req) {
        JSONObject body = body(req);
        synchronized (req.data()) {
            JSONObject record = find(req, Json.str(body, "thrSysId"));
            if (record == null) return Response.message(200, "E", "Health record not found");
            JSONArray records = req.data().collection("healthRecords");
            for (int i = 0; i < records.length(); i++) {
                if (records.optJSONObject(i) == record) records.remove(i);
            }
        }
        return Response.message(200, "S", "Health record deleted successfully");
    }

    private static JSONObject body(Request req) {
        String data = req.multipart().field("data");
        if (data == null) throw new HttpError(400, "Missing data field");
        return Json.parse(data);
    }

    /** Civil ids of the principal and dependants on all the member's policies. */
    private static Set<String> family(Request req) {
        Set<String> ids = new HashSet<>();
        for (JSONObject p : req.data().personRows(req.requireMember())) {
            String id = Json.str(p, "empCivilId");
            if (id != null) ids.add(id);
        }
        return ids;
    }

    private static String invalid(Request req, JSONObject body) {
        if (!family(req).contains(Json.str(body, "thrCivilId"))) return "Unknown civil id";
        String visit = Json.str(body, "thrVisitDt");
        try {
            LocalDate.parse(visit, Data.DATE);
        } catch (RuntimeException e) {
            return "Please enter a valid visit date";
        }
        if (blank(Json.str(body, "thrProvider"))) return "Please enter the clinic name";
        if (blank(Json.str(body, "thrDiagnosis"))) return "Please enter the diagnosis";
        return null;
    }

    /** The member's stored record with this id (live), or null. */
    private static JSONObject find(Request req, String sysId) {
        Set<String> family = family(req);
        for (JSONObject r : Json.objects(req.data().collection("healthRecords"))) {
            if (r.optString("thrSysId").equals(sysId) && family.contains(r.optString("thrCivilId"))) return r;
        }
        return null;
    }

    /** Copies the form's fields (empty ones stored as null) and appends the uploaded files. */
    private static void fill(JSONObject record, JSONObject body, Request req) {
        for (String f : FIELDS) {
            String v = Json.str(body, f);
            Json.put(record, f, blank(v) ? JSONObject.NULL : v);
        }
        JSONArray attachments = Json.arrayOf(record, "attachments");
        for (Multipart.Part p : req.multipart().files("attachments")) {
            attachments.put(Json.obj("name", p.filename(), "contentType", p.contentType(), "size", p.size(),
                    "content", Base64.getEncoder().encodeToString(p.bytes())));
        }
        List<String> names = new ArrayList<>();
        for (JSONObject a : Json.objects(attachments)) names.add(a.optString("name"));
        Json.put(record, "thrDocName", names.isEmpty() ? JSONObject.NULL : String.join(",", names));
    }

    private static LocalDate visit(JSONObject r) {
        return LocalDate.parse(r.optString("thrVisitDt"), Data.DATE);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
