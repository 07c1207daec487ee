// Stand-in server written for this project: the benefits part of the insurer's medical-mobile API.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Benefits of the member's policy (Benefits, BenefitsLimits, BenefitListDescrption, HealthCertificate,
 * InsuranceCard and PdfActivity's benefit documents). Limits come from data.json's "benefitPlans" (one per
 * empPlan/empSubPlan; a benefit with "gender" covers only insured persons of that gender), the amounts used from
 * "benefitUsage" (per insured person, policy, benefit and sub-benefit). The PDFs are written from the same data with OpenPDF.
 */
public final class BenefitsApi {
    private BenefitsApi() {}

    public static void register(StubServer s) {
        s.post("/medical-mobile/policy/loadBenefit", BenefitsApi::loadBenefit);
        s.post("/medical-mobile/policy/loadSubBenefit", BenefitsApi::loadSubBenefit);
        s.get("/medical-mobile/member/health-certificate", BenefitsApi::healthCertificate);
        s.get("/medical-mobile/member/health-card", BenefitsApi::healthCard);
        s.get("/medical-mobile/member/table-of-benefit", BenefitsApi::tableOfBenefit);
    }

    // POST /medical-mobile/policy/loadBenefit {empTransId, polTransId, polTransSrNo}: the person's benefits
    static Response loadBenefit(Request req) {
        JSONObject body = req.json();
        JSONObject person = insured(req, Json.str(body, "empTransId"), Json.str(body, "polTransId"));
        if (person == null) return Response.message(200, "E", "No insured person " + Json.str(body, "empTransId"));
        JSONObject plan = plan(req.data(), Json.str(person, "empPlan"), Json.str(person, "empSubPlan"));
        if (plan == null) return Response.message(200, "E", "No benefits set up for plan " + Json.str(person, "empPlan"));
        JSONArray out = new JSONArray();
        for (JSONObject b : covered(plan, person)) {
            BigDecimal limit = new BigDecimal(b.optString("benLimit", "0"));
            BigDecimal used = used(req.data(), person, b.optString("benCode"), null);
            out.put(Json.obj(
                    "benCode", b.optString("benCode"),
                    "benCodeDesc", b.optString("benCodeDesc"),
                    "benLimit", money(limit),
                    "benUtilizedAmt", money(used),
                    "benBalanceLimit", money(limit.subtract(used).max(BigDecimal.ZERO))));
        }
        return Response.json(out);
    }

    // POST /medical-mobile/policy/loadSubBenefit {empTransId, polTransId, polTransSrNo, benCode}: the sub-benefits of
    // that benefit under the policy's plan
    static Response loadSubBenefit(Request req) {
        JSONObject body = req.json();
        JSONObject person = insured(req, Json.str(body, "empTransId"), Json.str(body, "polTransId"));
        if (person == null) return Response.message(200, "E", "No insured person " + Json.str(body, "empTransId"));
        JSONObject plan = plan(req.data(), Json.str(person, "empPlan"), Json.str(person, "empSubPlan"));
        String benCode = Json.str(body, "benCode");
        JSONObject benefit = null;
        if (plan != null) {
            // the app asks with the holder's ids and the code of the chosen member's card: the plan's benefit, whoever it covers
            for (JSONObject b : Json.objects(plan.optJSONArray("benefits"))) if (b.optString("benCode").equals(benCode)) benefit = b;
        }
        if (benefit == null) return Response.message(200, "E", "Benefit " + benCode + " is not covered");
        JSONArray out = new JSONArray();
        for (JSONObject sb : Json.objects(benefit.optJSONArray("subBenefits"))) {
            BigDecimal limit = new BigDecimal(sb.optString("sbenLimit", "0"));
            BigDecimal used = used(req.data(), person, benCode, sb.optString("sbenCode"));
            out.put(Json.obj(
                    "sbenCode", sb.optString("sbenCode"),
                    "sbenCodeDesc", sb.optString("sbenCodeDesc"),
                    "sbenLimit", money(limit),
                    "sbenUtilizedAmt", money(used),
                    "sbenBalanceLimit", money(limit.subtract(used).max(BigDecimal.ZERO))));
        }
        if (out.length() == 0) return Response.message(200, "E", "No sub-benefits under " + benefit.optString("benCodeDesc"));
        return Response.json(out);
    }

    // GET /medical-mobile/member/health-certificate?empTransId&polTransId&polLobCode[&dependentTransIds=a,b]
    static Response healthCertificate(Request req) {
        JSONObject principal = insuredOnLob(req);
        Set<String> ids = new LinkedHashSet<>();
        ids.add(principal.optString("empTransId"));
        String more = req.query("dependentTransIds");
        if (more != null) for (String id : more.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        List<JSONObject> persons = new ArrayList<>();
        for (String id : ids) {
            JSONObject p = insured(req, id, principal.optString("empPolTransId"));
            if (p == null) throw new HttpError(404, "No insured person " + id + " on this policy");
            persons.add(p);
        }
        JSONObject policy = principal.optJSONObject("policy");
        return pdf(doc -> {
            doc.add(new Paragraph(companyName(req) + " - Health Certificate", TITLE));
            doc.add(new Paragraph("This is to certify that the persons below are insured under policy "
                    + policy.optString("polNo") + " held by " + policy.optString("polAssrName") + ", valid from "
                    + principal.optString("empFmDt") + " to " + principal.optString("empToDt") + "."));
            doc.add(new Paragraph(" "));
            PdfPTable table = table("Name", "Relation", "Member ID", "Civil ID", "Date of birth");
            for (JSONObject p : persons) {
                row(table, p.optString("empName"), p.optString("empRelationDesc"), p.optString("empMemberId"),
                        p.optString("empCivilId"), p.optString("empDob"));
            }
            doc.add(table);
            doc.add(new Paragraph("Issued on " + Data.today()));
        });
    }

    // GET /medical-mobile/member/health-card?empTransId&polTransId&polLobCode: the insured person's card
    static Response healthCard(Request req) {
        JSONObject p = insuredOnLob(req);
        JSONObject policy = p.optJSONObject("policy");
        JSONObject plan = plan(req.data(), Json.str(p, "empPlan"), Json.str(p, "empSubPlan"));
        return pdf(doc -> {
            doc.add(new Paragraph(companyName(req) + " - Health Insurance Card", TITLE));
            PdfPTable table = new PdfPTable(2);
            row(table, "Name", p.optString("empName"));
            row(table, "Member ID", p.optString("empMemberId"));
            row(table, "Civil ID", p.optString("empCivilId"));
            row(table, "Date of birth", p.optString("empDob"));
            row(table, "Relation", p.optString("empRelationDesc"));
            row(table, "Policy", policy.optString("polNo"));
            row(table, "Policyholder", policy.optString("polAssrName"));
            row(table, "Plan", p.optString("empPlanDesc"));
            if (plan != null) row(table, "Network", plan.optString("network"));
            row(table, "Valid", p.optString("empFmDt") + " to " + p.optString("empToDt"));
            doc.add(table);
        });
    }

    // GET /medical-mobile/member/table-of-benefit?empPolTransId&empPlan&empSubPlan: the plan's limits
    static Response tableOfBenefit(Request req) {
        JSONObject row = req.data().policyRow(req.requireMember(), req.requireQuery("empPolTransId"));
        if (row == null) throw new HttpError(404, "No policy " + req.query("empPolTransId"));
        String empPlan = req.requireQuery("empPlan");
        String empSubPlan = req.requireQuery("empSubPlan");
        boolean onPolicy = empPlan.equals(row.optString("empPlan")) && empSubPlan.equals(row.optString("empSubPlan"));
        for (JSONObject d : Json.objects(row.optJSONArray("dependants"))) {
            onPolicy |= empPlan.equals(d.optString("empPlan")) && empSubPlan.equals(d.optString("empSubPlan"));
        }
        JSONObject plan = plan(req.data(), empPlan, empSubPlan);
        if (!onPolicy || plan == null) throw new HttpError(404, "No table of benefits for plan " + empPlan + "/" + empSubPlan);
        JSONObject policy = row.optJSONObject("policy");
        String currency = policy.optString("polCurrency");
        return pdf(doc -> {
            doc.add(new Paragraph(companyName(req) + " - Table of Benefits", TITLE));
            doc.add(new Paragraph("Policy " + policy.optString("polNo") + " (" + policy.optString("polAssrName") + "), "
                    + row.optString("empFmDt") + " to " + row.optString("empToDt")));
            doc.add(new Paragraph("Plan " + empPlan + "/" + empSubPlan + ", network " + plan.optString("network")));
            doc.add(new Paragraph(" "));
            PdfPTable table = table("Benefit", "Limit (" + currency + ")", "Covers");
            for (JSONObject b : Json.objects(plan.optJSONArray("benefits"))) {
                String gender = Json.str(b, "gender");
                row(table, b.optString("benCodeDesc"), money(new BigDecimal(b.optString("benLimit", "0"))),
                        gender == null ? "All insured persons" : ("F".equals(gender) ? "Female" : "Male") + " insured persons");
                for (JSONObject sb : Json.objects(b.optJSONArray("subBenefits"))) {
                    row(table, "   " + sb.optString("sbenCodeDesc"), money(new BigDecimal(sb.optString("sbenLimit", "0"))), "");
                }
            }
            doc.add(table);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's insured person (row-shaped, with "policy") with this empTransId on this policy, or null. */
    static JSONObject insured(Request req, String empTransId, String polTransId) {
        for (JSONObject p : req.data().personRows(req.requireMember())) {
            if (p.optString("empTransId").equals(empTransId) && p.optString("empPolTransId").equals(polTransId)) return p;
        }
        return null;
    }

    /** The person named by the query's empTransId/polTransId whose policy has the query's polLobCode, or a 404. */
    private static JSONObject insuredOnLob(Request req) {
        JSONObject p = insured(req, req.requireQuery("empTransId"), req.requireQuery("polTransId"));
        if (p == null || !p.optJSONObject("policy").optString("polLobCode").equals(req.query("polLobCode"))) {
            throw new HttpError(404, "No insured person " + req.query("empTransId") + " on policy " + req.query("polTransId"));
        }
        return p;
    }

    static JSONObject plan(Data data, String empPlan, String empSubPlan) {
        for (JSONObject plan : Json.objects(data.collection("benefitPlans"))) {
            if (plan.optString("empPlan").equals(empPlan) && plan.optString("empSubPlan").equals(empSubPlan)) return plan;
        }
        return null;
    }

    /** The plan's benefits that cover this person (a benefit with "gender" covers that gender only). */
    static List<JSONObject> covered(JSONObject plan, JSONObject person) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Json.objects(plan.optJSONArray("benefits"))) {
            String gender = Json.str(b, "gender");
            if (gender == null || gender.equals(person.optString("empGender"))) out.add(b);
        }
        return out;
    }

    /** Sum of the person's usage on the policy under a benefit (and sub-benefit, if given). */
    static BigDecimal used(Data data, JSONObject person, String benCode, String sbenCode) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject u : Json.objects(data.collection("benefitUsage"))) {
            if (u.optString("empTransId").equals(person.optString("empTransId"))
                    && u.optString("polTransId").equals(person.optString("empPolTransId"))
                    && u.optString("benCode").equals(benCode)
                    && (sbenCode == null || u.optString("sbenCode").equals(sbenCode))) {
                sum = sum.add(new BigDecimal(u.optString("amount", "0")));
            }
        }
        return sum;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    private static String companyName(Request req) {
        return req.data().section("company").optString("name");
    }

    // ------------------------------------------------------------------ PDF

    private static final Font TITLE = new Font(Font.HELVETICA, 16, Font.BOLD);

    private interface PdfBody {
        void write(Document doc) throws DocumentException;
    }

    private static Response pdf(PdfBody body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        try {
            PdfWriter.getInstance(doc, out);
            doc.open();
            body.write(doc);
        } catch (DocumentException e) {
            throw new IllegalStateException(e);
        } finally {
            doc.close();
        }
        return Response.bytes(200, "application/pdf", out.toByteArray());
    }

    private static PdfPTable table(String... headings) {
        PdfPTable t = new PdfPTable(headings.length);
        t.setWidthPercentage(100);
        row(t, headings);
        t.setHeaderRows(1);
        return t;
    }

    private static void row(PdfPTable t, String... cells) {
        for (String c : cells) t.addCell(c);
    }
}
