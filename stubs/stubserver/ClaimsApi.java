// Stand-in server written for this project: the claims calls of the insurer's medical-mobile API.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Claims: the submission form's lists (/claims/create), submitting a claim with its attachments
 * (/claims/register), the member's claims (/claims/tracking: ClaimTracking and the Home tab),
 * appeals (/claims/appeal), a claim's PDF (/claims/print), pre-approvals
 * (/claims/pre-approval-tracking) and the claims experience PDF (/member/claims-experience).
 *
 * <p>Data: "claimsSetup" {countries, currencies, appealableStatuses}, "claims" and
 * "preApprovals" (each tied to a policy by cbPolTransId/paPolTransId and to an insured person by
 * cbMemTransId/paMemTransId; dates "dd/MM/yyyy HH:mm", answered as epoch milliseconds, or null
 * for a record without one).
 */
public final class ClaimsApi {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.ROOT);

    private ClaimsApi() {}

    public static void register(StubServer s) {
        s.post("/medical-mobile/claims/create", ClaimsApi::create);
        s.post("/medical-mobile/claims/register", ClaimsApi::submit);
        s.post("/medical-mobile/claims/tracking", ClaimsApi::tracking);
        s.post("/medical-mobile/claims/appeal", ClaimsApi::appeal);
        s.get("/medical-mobile/claims/print", ClaimsApi::print);
        s.get("/medical-mobile/claims/pre-approval-tracking", ClaimsApi::preApprovals);
        s.get("/medical-mobile/member/claims-experience", ClaimsApi::experience);
    }

    // POST /claims/create {"empTransId", "polTransId"}: the lists of the submission form
    static Response create(Request req) {
        JSONObject member = req.requireMember();
        JSONObject body = req.json();
        requirePolicyPerson(req, member, Json.str(body, "polTransId"), Json.str(body, "empTransId"));
        JSONObject setup = req.data().section("claimsSetup");
        return Response.json(Json.obj(
                "countryList", Json.copy(setup.optJSONArray("countries")),
                "currencyList", Json.copy(setup.optJSONArray("currencies"))));
    }

    // POST /claims/register multipart: "data" {chPaymentType, chPolTransId, chMemTransId, chInvoiceAmt, ...}, files "attachments"
    static Response submit(Request req) {
        JSONObject member = req.requireMember();
        Multipart form = req.multipart();
        String data = form.field("data");
        if (data == null) return Response.message(400, "E", "Missing claim data");
        JSONObject ch = Json.parse(data);
        String polTransId = Json.str(ch, "chPolTransId");
        JSONObject person = requirePolicyPerson(req, member, polTransId, Json.str(ch, "chMemTransId"));
        BigDecimal amount = amount(Json.str(ch, "chInvoiceAmt"));
        if (amount == null || amount.signum() <= 0) return Response.message(200, "E", "Please enter a valid claim amount");
        String currency = Json.str(ch, "chClmCurr");
        if (!isCurrency(req.data(), currency) || !isCurrency(req.data(), Json.str(ch, "chPaymentCurrency"))) {
            return Response.message(200, "E", "Unknown currency");
        }
        String paymentType = Json.str(ch, "chPaymentType");
        if (!"C".equals(paymentType) && !"B".equals(paymentType)) return Response.message(200, "E", "Unknown payment type");
        if ("B".equals(paymentType)) {
            for (String k : new String[] {"chBankName", "chBankAcNo", "chBankBranch", "chBankSwiftCode"}) {
                if (blank(Json.str(ch, k))) return Response.message(200, "E", "Please update your bank details");
            }
        }
        List<Multipart.Part> files = form.files("attachments");
        if (files.isEmpty()) return Response.message(200, "E", "Please add at least one attachment");

        long seq = req.data().nextId("claim", 70100);
        LocalDateTime now = LocalDateTime.now();
        JSONObject claim = Json.obj(
                "cbTransId", String.valueOf(seq),
                "cbBatchId", String.format(Locale.ROOT, "MOB-%ty%<tm-%d", now, seq),
                "cbIntmUid", req.username(),
                "mbRefNo", String.format(Locale.ROOT, "MB/%d/%05d", now.getYear(), req.data().nextId("claimRef", 16)),
                "cbPolTransId", polTransId,
                "cbMemTransId", Json.str(ch, "chMemTransId"),
                "intimated", now.format(STAMP),
                "cbIntGrossAmtFc", amount.toPlainString(),
                "cbCurrency", currency,
                "cbStatusDesc", "Intimated",
                "paymentType", paymentType,
                "paymentCurrency", Json.str(ch, "chPaymentCurrency"),
                "serviceType", Json.str(ch, "chServiceType"),
                "remarks", Json.str(ch, "chRemarks"),
                "bankAcNo", Json.str(ch, "chBankAcNo"),
                "attachments", attachments(files));
        req.data().collection("claims").put(claim);
        return Response.json(Json.obj(
                "messageType", "S",
                "message", "Claim " + claim.optString("mbRefNo") + " for " + person.optString("empName") + " has been submitted",
                "cbTransId", claim.optString("cbTransId")));
    }

    // POST /claims/tracking {"empTransId", "polTransId"}: the claims of the member's family on that policy
    static Response tracking(Request req) {
        JSONObject member = req.requireMember();
        JSONObject body = req.json();
        String polTransId = Json.str(body, "polTransId");
        requirePolicyPerson(req, member, polTransId, Json.str(body, "empTransId"));
        JSONArray out = new JSONArray();
        for (JSONObject c : familyRecords(req.data(), member, "claims", "cbPolTransId", polTransId, "cbMemTransId")) {
            out.put(Json.obj(
                    "cbTransId", c.optString("cbTransId"),
                    "cbBatchId", c.optString("cbBatchId"),
                    "cbIntmUid", c.optString("cbIntmUid"),
                    "mbRefNo", c.optString("mbRefNo"),
                    "cbMemName", personName(req.data(), member, c.optString("cbMemTransId")),
                    "cbIntmDt", c.has("intimated") ? String.valueOf(millis(c.optString("intimated"))) : JSONObject.NULL,
                    "cbIntGrossAmtFc", c.optString("cbIntGrossAmtFc"),
                    "cbCurrency", c.optString("cbCurrency"),
                    "cbStatusDesc", c.optString("cbStatusDesc"),
                    "cbAppealYn", appealable(req.data(), c) ? "1" : "0"));
        }
        return Response.json(out);
    }

    // POST /claims/appeal multipart: "data" {cbTransId, cbBatchId, cbIntmUid, cbAppealRemarks}, files "attachments"
    static Response appeal(Request req) {
        JSONObject member = req.requireMember();
        Multipart form = req.multipart();
        String data = form.field("data");
        if (data == null) return Response.message(400, "E", "Missing appeal data");
        JSONObject ap = Json.parse(data);
        JSONObject claim = memberClaim(req.data(), member, Json.str(ap, "cbTransId"));
        if (claim == null
                || !claim.optString("cbBatchId").equals(Json.str(ap, "cbBatchId"))
                || !claim.optString("cbIntmUid").equals(Json.str(ap, "cbIntmUid"))) {
            return Response.message(404, "E", "No such claim");
        }
        if (!appealable(req.data(), claim)) {
            return Response.message(200, "E", "Claim " + claim.optString("mbRefNo") + " cannot be appealed");
        }
        String remarks = Json.str(ap, "cbAppealRemarks");
        if (blank(remarks)) return Response.message(200, "E", "Please enter remarks");
        List<Multipart.Part> files = form.files("attachments");
        if (files.isEmpty()) return Response.message(200, "E", "Please add at least one attachment");
        Json.put(claim, "appeal", Json.obj(
                "remarks", remarks,
                "date", LocalDateTime.now().format(STAMP),
                "previousStatus", claim.optString("cbStatusDesc"),
                "attachments", attachments(files)));
        Json.put(claim, "cbStatusDesc", "Appealed");
        return Response.message(200, "S", "Appeal for claim " + claim.optString("mbRefNo") + " has been submitted");
    }

    // GET /claims/print?empTransId&polLobCode&code=cbTransId: the claim's PDF
    static Response print(Request req) {
        JSONObject member = req.requireMember();
        Data data = req.data();
        if (data.findPerson(member, req.requireQuery("empTransId")) == null) return Response.message(404, "E", "No such member");
        JSONObject c = memberClaim(data, member, req.requireQuery("code"));
        if (c == null) return Response.message(404, "E", "No such claim");
        JSONObject row = data.personRow(member, c.optString("cbMemTransId"));
        JSONObject policy = row.optJSONObject("policy");
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[] {"Claim reference", c.optString("mbRefNo")});
        lines.add(new String[] {"Member", row.optString("empName") + " (" + row.optString("empMemberId") + ")"});
        lines.add(new String[] {"Policy", policy.optString("polNo") + " " + policy.optString("polLobCode")});
        lines.add(new String[] {"Intimated", c.optString("intimated")});
        lines.add(new String[] {"Claimed amount", c.optString("cbCurrency") + " " + c.optString("cbIntGrossAmtFc")});
        if (c.has("cbApprAmtFc")) lines.add(new String[] {"Approved amount", c.optString("cbCurrency") + " " + c.optString("cbApprAmtFc")});
        lines.add(new String[] {"Status", c.optString("cbStatusDesc")});
        if (c.has("provider")) lines.add(new String[] {"Provider", c.optString("provider")});
        if (c.has("remarks")) lines.add(new String[] {"Remarks", c.optString("remarks")});
        lines.add(new String[] {"Attachments", names(c.optJSONArray("attachments"))});
        JSONObject appeal = c.optJSONObject("appeal");
        if (appeal != null) {
            lines.add(new String[] {"Appealed", appeal.optString("date")});
            lines.add(new String[] {"Appeal remarks", appeal.optString("remarks")});
            lines.add(new String[] {"Appeal attachments", names(appeal.optJSONArray("attachments"))});
        }
        return Response.bytes(200, "application/pdf", pdf("Claim " + c.optString("mbRefNo"), lines, null));
    }

    // GET /claims/pre-approval-tracking?empTransId&polTransId: the pre-approvals of the member's family on that policy
    static Response preApprovals(Request req) {
        JSONObject member = req.requireMember();
        String polTransId = req.requireQuery("polTransId");
        requirePolicyPerson(req, member, polTransId, req.requireQuery("empTransId"));
        JSONArray out = new JSONArray();
        for (JSONObject p : familyRecords(req.data(), member, "preApprovals", "paPolTransId", polTransId, "paMemTransId")) {
            out.put(Json.obj(
                    "paRefId", p.optString("paRefId"),
                    "paEmpName", personName(req.data(), member, p.optString("paMemTransId")),
                    "paEstAmount", p.optString("paEstAmount"),
                    "paCurrency", p.optString("paCurrency"),
                    "paAppliedDate", p.has("applied") ? String.valueOf(millis(p.optString("applied"))) : JSONObject.NULL,
                    "paApprvStatusDesc", p.optString("paApprvStatusDesc"),
                    "paProvider", p.optString("paProvider")));
        }
        return Response.json(out);
    }

    // GET /member/claims-experience?empTransId&polTransId&polLobCode: PDF of one insured person's claims on that policy
    static Response experience(Request req) {
        JSONObject member = req.requireMember();
        String polTransId = req.requireQuery("polTransId");
        String empTransId = req.requireQuery("empTransId");
        requirePolicyPerson(req, member, polTransId, empTransId);
        JSONObject row = req.data().personRow(member, empTransId);
        List<String[]> claims = new ArrayList<>();
        Map<String, BigDecimal> claimed = new TreeMap<>();
        Map<String, BigDecimal> approved = new TreeMap<>();
        for (JSONObject c : Json.objects(req.data().collection("claims"))) {
            if (!polTransId.equals(c.optString("cbPolTransId")) || !empTransId.equals(c.optString("cbMemTransId"))) continue;
            String currency = c.optString("cbCurrency");
            claims.add(new String[] {c.optString("mbRefNo"), c.optString("intimated").substring(0, 10),
                    currency + " " + c.optString("cbIntGrossAmtFc"), c.has("cbApprAmtFc") ? currency + " " + c.optString("cbApprAmtFc") : "-",
                    c.optString("cbStatusDesc")});
            claimed.merge(currency, amount(c.optString("cbIntGrossAmtFc")), BigDecimal::add);
            if (c.has("cbApprAmtFc")) approved.merge(currency, amount(c.optString("cbApprAmtFc")), BigDecimal::add);
        }
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[] {"Member", row.optString("empName") + " (" + row.optString("empMemberId") + ")"});
        lines.add(new String[] {"Policy", row.optJSONObject("policy").optString("polNo") + " " + req.query("polLobCode")});
        lines.add(new String[] {"Period", row.optString("empFmDt") + " - " + row.optString("empToDt")});
        lines.add(new String[] {"Claims", String.valueOf(claims.size())});
        lines.add(new String[] {"Total claimed", totals(claimed)});
        lines.add(new String[] {"Total approved", totals(approved)});
        claims.add(0, new String[] {"Reference", "Date", "Claimed", "Approved", "Status"});
        return Response.bytes(200, "application/pdf", pdf("Claims experience", lines, claims));
    }

    // ------------------------------------------------------------------ helpers

    /** The insured person with empTransId when it belongs to the member's policy polTransId, else a 403 answer. */
    private static JSONObject requirePolicyPerson(Request req, JSONObject member, String polTransId, String empTransId) {
        JSONObject row = req.data().personRow(member, empTransId);
        if (row == null || !row.optString("empPolTransId").equals(polTransId)) {
            throw new HttpError(403, "Member " + empTransId + " is not insured under policy " + polTransId);
        }
        return row;
    }

    /** Records of a collection on the policy that belong to one of the member's insured persons, in data order. */
    private static List<JSONObject> familyRecords(Data data, JSONObject member, String collection,
                                                  String policyKey, String polTransId, String personKey) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : Json.objects(data.collection(collection))) {
            if (polTransId.equals(r.optString(policyKey)) && data.findPerson(member, r.optString(personKey)) != null) out.add(r);
        }
        return out;
    }

    /** The stored claim (live) with this cbTransId when it is one of the member's family's, else null. */
    private static JSONObject memberClaim(Data data, JSONObject member, String cbTransId) {
        for (JSONObject c : Json.objects(data.collection("claims"))) {
            if (c.optString("cbTransId").equals(cbTransId) && data.findPerson(member, c.optString("cbMemTransId")) != null) return c;
        }
        return null;
    }

    private static boolean appealable(Data data, JSONObject claim) {
        if (claim.has("appeal")) return false;
        JSONArray statuses = data.section("claimsSetup").optJSONArray("appealableStatuses");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            if (statuses.optString(i).equals(claim.optString("cbStatusDesc"))) return true;
        }
        return false;
    }

    private static String personName(Data data, JSONObject member, String empTransId) {
        JSONObject p = data.findPerson(member, empTransId);
        return p == null ? "null" : p.optString("empName");
    }

    private static boolean isCurrency(Data data, String code) {
        for (JSONObject c : Json.objects(data.section("claimsSetup").optJSONArray("currencies"))) {
            if (c.optString("currCode").equals(code)) return true;
        }
        return false;
    }

    private static JSONArray attachments(List<Multipart.Part> files) {
        JSONArray out = new JSONArray();
        for (Multipart.Part f : files) out.put(Json.obj("name", f.filename(), "type", f.contentType(), "size", f.size()));
        return out;
    }

    private static String names(JSONArray attachments) {
        List<String> out = new ArrayList<>();
        for (JSONObject a : Json.objects(attachments)) out.add(a.optString("name"));
        return out.isEmpty() ? "-" : String.join(", ", out);
    }

    private static String totals(Map<String, BigDecimal> byCurrency) {
        List<String> out = new ArrayList<>();
        byCurrency.forEach((currency, sum) -> out.add(currency + " " + sum.toPlainString()));
        return out.isEmpty() ? "-" : String.join(", ", out);
    }

    private static long millis(String stamp) {
        return LocalDateTime.parse(stamp, STAMP).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static BigDecimal amount(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** A one-page PDF: a title, label/value lines and an optional table (first row the header). */
    private static byte[] pdf(String title, List<String[]> lines, List<String[]> table) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph("Gartalin Insurance SAOG - " + title));
        for (String[] l : lines) doc.add(new Paragraph(l[0] + ": " + l[1]));
        if (table != null && table.size() > 1) {
            PdfPTable t = new PdfPTable(table.get(0).length);
            for (String[] r : table) for (String cell : r) t.addCell(cell);
            doc.add(t);
        }
        doc.close();
        return out.toByteArray();
    }
}
