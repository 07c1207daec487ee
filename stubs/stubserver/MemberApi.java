// Stand-in server written for this project: the member's own screens (profile, photo, personal and bank details, notifications).
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's own data: ProfileActivity, PersonalDetails, BankDetails and NotificationActivity.
 * Updates change the person object (Data.findPerson) that /login/me rows are built from.
 * Photos are kept by civil id under "memberPhotos" ({contentType, base64}); notifications under
 * "notifications" ({mnId, username (none: for every member), mnMessage, mnDate, mnReadYn, readBy}).
 */
public final class MemberApi {
    private MemberApi() {}

    public static void register(StubServer s) {
        s.get("/medical-mobile/member/photo/{company}/{civilId}", MemberApi::photo);
        s.post("/medical-mobile/member/updateMemberPhoto", MemberApi::updatePhoto);
        s.post("/medical-mobile/member/updateMember", MemberApi::updateMember);
        s.post("/medical-mobile/member/updateMemberBank", MemberApi::updateBank);
        s.post("/medical-mobile/common/state", MemberApi::states);
        s.get("/medical-mobile/member/notifications", MemberApi::notifications);
        s.post("/medical-mobile/member/notifications/read", MemberApi::readAll);
        s.post("/medical-mobile/member/notifications/{id}/read", MemberApi::readOne);
    }

    // GET /medical-mobile/member/photo/{company}/{civilId}: the photo of an insured person of the caller
    static Response photo(Request req) {
        String civilId = req.pathParam("civilId");
        boolean own = false;
        for (JSONObject p : req.data().personRows(req.requireMember())) own |= civilId.equals(p.optString("empCivilId"));
        if (!own) throw new HttpError(404, "No insured person with civil id " + civilId);
        JSONObject photo = req.data().section("memberPhotos").optJSONObject(civilId);
        if (photo == null) return Response.empty(204);
        return Response.bytes(200, photo.optString("contentType"), Base64.getDecoder().decode(photo.optString("base64")));
    }

    // POST multipart: data {empTransId, polTransId, polTransSrNo, civilId}, file "attachments"
    static Response updatePhoto(Request req) {
        Multipart form = req.multipart();
        JSONObject data = Json.parse(form.field("data") == null ? "{}" : form.field("data"));
        JSONObject person = person(req, data);
        String civilId = person.optString("empCivilId");
        if (!civilId.equals(data.optString("civilId"))) return Response.message(200, "E", "Civil id does not match the member");
        Multipart.Part file = form.file("attachments");
        if (file == null || file.size() == 0) return Response.message(200, "E", "No photo attached");
        if (!file.contentType().startsWith("image/")) return Response.message(200, "E", "The photo must be an image");
        Json.put(req.data().section("memberPhotos"), civilId, Json.obj(
                "contentType", file.contentType(),
                "fileName", file.filename(),
                "base64", Base64.getEncoder().encodeToString(file.bytes())));
        return Response.message(200, "S", "Photo updated");
    }

    // POST multipart: data {empTransId, polTransId, polTransSrNo, civilId, mobileNo, city, poBox, address}
    static Response updateMember(Request req) {
        String text = req.multipart().field("data");
        JSONObject data = Json.parse(text == null ? "{}" : text);
        JSONObject person = person(req, data);
        String mobile = data.optString("mobileNo").trim();
        if (!mobile.matches("\\+?[0-9]{8,15}")) return Response.message(200, "E", "Invalid mobile number");
        String city = Json.str(data, "city");
        JSONObject row = req.data().personRow(req.member(), data.optString("empTransId"));
        if (city != null && find(states(req.data(), row.optString("dfltCountry", "001")), "acCode", city) == null) {
            return Response.message(200, "E", "Unknown city " + city);
        }
        Json.put(person, "empMobileNo", mobile);
        if (city != null) Json.put(person, "empCity", city);
        Json.put(person, "empPoBox", data.optString("poBox").trim());
        Json.put(person, "empAddr01", data.optString("address").trim());
        return Response.message(200, "S", "Member details updated");
    }

    // POST {empTransId, polTransId, polTransSrNo, bankCode, bankAcNo, bankBranch, bankSwiftCode}:
    // answers the member's updated row with messageType/message
    static Response updateBank(Request req) {
        JSONObject data = req.json();
        JSONObject person = person(req, data);
        String[][] fields = {{"bankCode", "empBankCode"}, {"bankAcNo", "empBankAcNo"},
                {"bankBranch", "empBankBranch"}, {"bankSwiftCode", "empBankSwiftCode"}};
        for (String[] f : fields) {
            if (data.optString(f[0]).trim().isEmpty()) return Response.message(200, "E", "Missing " + f[0]);
        }
        for (String[] f : fields) Json.put(person, f[1], data.optString(f[0]).trim());
        JSONObject member = req.member();
        JSONObject row = person == req.data().principal(member)
                ? req.data().policyRow(member, data.optString("polTransId"))
                : req.data().personRow(member, data.optString("empTransId"));
        if (row == null) row = req.data().personRow(member, data.optString("empTransId"));
        Json.put(row, "messageType", "S");
        Json.put(row, "message", "Bank details updated");
        return Response.json(row);
    }

    // POST {company, country}: the states (cities) of a country
    static Response states(Request req) {
        return Response.json(new JSONArray(states(req.data(), req.json().optString("country"))));
    }

    // GET: the caller's notifications and those for every member, newest first, with the caller's read state
    static Response notifications(Request req) {
        JSONObject member = req.requireMember();
        JSONArray out = new JSONArray();
        List<JSONObject> all = visible(req.data(), member);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject n = all.get(i);
            JSONObject row = Json.obj(
                    "mnId", n.optString("mnId"),
                    "mnMessage", n.optString("mnMessage"),
                    "mnDate", Json.str(n, "mnDate"),
                    "mnReadYn", isRead(n, member) ? "1" : "0");
            if (n.has("username")) Json.put(row, "mnUserId", n.optString("username"));
            out.put(row);
        }
        return Response.json(out);
    }

    // POST {readYn}: marks all the caller's notifications
    static Response readAll(Request req) {
        JSONObject member = req.requireMember();
        boolean read = !"0".equals(req.json().optString("readYn", "1"));
        int n = 0;
        for (JSONObject note : visible(req.data(), member)) {
            if (isRead(note, member) != read) n++;
            setRead(note, member, read);
        }
        return Response.json(Json.obj("messageType", "S", "message", n + " notifications updated", "count", n));
    }

    // POST {readYn}: marks one notification
    static Response readOne(Request req) {
        JSONObject member = req.requireMember();
        JSONObject note = find(visible(req.data(), member), "mnId", req.pathParam("id"));
        if (note == null) throw new HttpError(404, "No notification " + req.pathParam("id"));
        setRead(note, member, !"0".equals(req.json().optString("readYn", "1")));
        return Response.json(Json.obj("messageType", "S", "message", "Notification updated", "mnId", note.optString("mnId")));
    }

    /** The caller's person object (live) with the request's empTransId, or a 200 "E" answer. */
    private static JSONObject person(Request req, JSONObject data) {
        JSONObject person = req.data().findPerson(req.requireMember(), Json.str(data, "empTransId"));
        if (person == null) throw new HttpError(Response.message(200, "E", "Member not found"));
        return person;
    }

    private static List<JSONObject> states(Data data, String country) {
        JSONObject cities = data.section("reference").optJSONObject("cities");
        return Json.objects(cities == null ? null : cities.optJSONArray(country));
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value.equals(o.optString(key, null))) return o;
        }
        return null;
    }

    private static List<JSONObject> visible(Data data, JSONObject member) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : Json.objects(data.collection("notifications"))) {
            if (!n.has("username") || n.optString("username").equalsIgnoreCase(member.optString("username"))) out.add(n);
        }
        return out;
    }

    private static boolean isRead(JSONObject note, JSONObject member) {
        if (note.has("username")) return "1".equals(note.optString("mnReadYn"));
        JSONArray readBy = note.optJSONArray("readBy");
        for (int i = 0; readBy != null && i < readBy.length(); i++) {
            if (readBy.optString(i).equalsIgnoreCase(member.optString("username"))) return true;
        }
        return false;
    }

    private static void setRead(JSONObject note, JSONObject member, boolean read) {
        if (note.has("username")) {
            Json.put(note, "mnReadYn", read ? "1" : "0");
        } else if (isRead(note, member) != read) {
            JSONArray readBy = Json.arrayOf(note, "readBy");
            if (read) {
                readBy.put(member.optString("username"));
            } else {
                for (int i = readBy.length() - 1; i >= 0; i--) {
                    if (readBy.optString(i).equalsIgnoreCase(member.optString("username"))) readBy.remove(i);
                }
            }
        }
    }
}
