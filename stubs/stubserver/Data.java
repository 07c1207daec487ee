// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The in-memory state of one server: what data.json holds (members, their policies, the
 * published app version, gateway settings) plus what requests add (tokens, login history,
 * anything the API areas store). All public methods are synchronized on this object, and the
 * server runs every handler while holding the same lock, so tests may change the data while
 * the server runs.
 *
 * <p>Layout of a member in data.json:
 * <pre>
 * { "username", "password", "userActive": "0" (active) | "1" (inactive),
 *   "person":   { empName, empCivilId, empDob, empGender, contact fields, bank fields, dfltCountry },
 *   "policies": [ { empStatus "1"|"0", empMemberId, empTransId, empPolTransId, empPolTranSrNo,
 *                   empPlan, empSubPlan, empPlanDesc, empFmDt, empToDt,
 *                   "policy": { polNo, polFmDt, polToDt, polLobCode, ... },
 *                   "dependants": [ { empName, empCivilId, empDob, empGender, empRelationDesc,
 *                                     empMemberId, empTransId, ... } ] } ] }
 * </pre>
 * {@link #policyRows} turns that into the rows /medical-mobile/login/me answers: one per
 * policy, the person's fields merged with the policy membership, dependants inheriting the
 * principal's contact fields and the membership's plan and dates unless they set their own,
 * and empAge computed from empDob.
 */
public final class Data {
    public static final String RESOURCE = "/stubserver/data.json";
    /** System property naming a data file to use instead of the classpath resource. */
    public static final String FILE_PROPERTY = "stubserver.data";

    /** Dates in the data and in the rows, as the app parses them. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT);

    /** Principal fields a dependant takes over unless it has its own. */
    static final String[] INHERITED_FROM_PRINCIPAL = {
        "empEmailId", "empMobileNo", "empAddr01", "empCity", "empPoBox", "dfltCountry"
    };
    /** Membership fields a dependant takes over unless it has its own. */
    static final String[] INHERITED_FROM_MEMBERSHIP = {
        "empStatus", "empPolTransId", "empPolTranSrNo", "empPlan", "empSubPlan", "empPlanDesc", "empFmDt", "empToDt"
    };

    private static final class Token {
        final String username;
        final long expiresAtMillis;

        Token(String username, long expiresAtMillis) {
            this.username = username;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private final JSONObject root;
    private final Map<String, Token> accessTokens = new LinkedHashMap<>();
    private final List<JSONObject> loginHistory = new ArrayList<>();
    private final Map<String, Long> sequences = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long tokenLifetimeSeconds = 3600;

    private Data(JSONObject root) {
        this.root = root;
    }

    // ------------------------------------------------------------------ loading

    /** Loads the data file: the file named by -Dstubserver.data if set, else classpath resource /stubserver/data.json. */
    public static Data load() {
        String file = System.getProperty(FILE_PROPERTY);
        if (file != null && !file.isEmpty()) return fromFile(Paths.get(file));
        try (InputStream in = Data.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException("Resource " + RESOURCE + " is not on the classpath "
                        + "(put stubs/ on it, or set -D" + FILE_PROPERTY + "=path/to/data.json)");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + RESOURCE, e);
        }
    }

    public static Data fromFile(Path path) {
        try {
            return fromJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public static Data fromJson(String json) {
        return new Data(Json.parse(json));
    }

    /** The whole live state as loaded (and changed since). Changes to it are seen by later requests. */
    public synchronized JSONObject root() {
        return root;
    }

    // ------------------------------------------------------------------ company and app releases

    /** The company code the app sends in its "company" header (R.string.company_code_header). */
    public synchronized String companyCode() {
        return root.optJSONObject("company") == null ? null : Json.str(root.optJSONObject("company"), "code");
    }

    /** {"version", "message"} published for a platform ("android", "ios"), or null. */
    public synchronized JSONObject release(String platform) {
        JSONObject app = root.optJSONObject("app");
        return app == null ? null : app.optJSONObject(platform);
    }

    public synchronized void setPublishedVersion(String version) {
        Json.put(Json.objectOf(Json.objectOf(root, "app"), "android"), "version", version);
    }

    public synchronized void setPublishedVersion(String version, String message) {
        JSONObject r = Json.objectOf(Json.objectOf(root, "app"), "android");
        Json.put(r, "version", version);
        Json.put(r, "message", message);
    }

    /** Gateway settings: device-config app name, its Basic credentials, the OAuth client. */
    public synchronized JSONObject gateway() {
        return Json.objectOf(root, "gateway");
    }

    // ------------------------------------------------------------------ members

    /** The live member objects. */
    public synchronized List<JSONObject> members() {
        return Json.objects(root.optJSONArray("members"));
    }

    /** The member with this username (case-insensitive), or null. */
    public synchronized JSONObject member(String username) {
        if (username == null) return null;
        String wanted = username.trim();
        for (JSONObject m : members()) {
            if (wanted.equalsIgnoreCase(m.optString("username"))) return m;
        }
        return null;
    }

    /** The member with this username (case-insensitive) and exactly this password, or null. */
    public synchronized JSONObject authenticate(String username, String password) {
        JSONObject m = member(username);
        if (m == null || password == null || !password.equals(m.optString("password", null))) return null;
        return m;
    }

    /** "0" when the account is active, "1" when inactive (the app's convention). */
    public synchronized String userActive(JSONObject member) {
        return member.optString("userActive", "0");
    }

    private JSONObject requireMember(String username) {
        JSONObject m = member(username);
        if (m == null) throw new IllegalArgumentException("No member " + username);
        return m;
    }

    // ------------------------------------------------------------------ tokens

    /** Issues a new access token for the member; valid for {@link #tokenLifetimeSeconds()}. */
    public synchronized String issueToken(String username) {
        JSONObject m = requireMember(username);
        String token = randomToken();
        accessTokens.put(token, new Token(m.optString("username"), System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        return token;
    }

    /** The member an access token belongs to, or null when unknown, expired or invalidated. */
    public synchronized JSONObject memberForToken(String token) {
        if (token == null) return null;
        Token t = accessTokens.get(token);
        if (t == null) return null;
        if (System.currentTimeMillis() >= t.expiresAtMillis) {
            accessTokens.remove(token);
            return null;
        }
        return member(t.username);
    }

    /** Invalidates all of a member's tokens, so its next call gets 401 "Unauthorized". Returns how many went. */
    public synchronized int invalidateTokens(String username) {
        int n = 0;
        for (Iterator<Map.Entry<String, Token>> it = accessTokens.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().username.equalsIgnoreCase(username)) { it.remove(); n++; }
        }
        return n;
    }

    public synchronized long tokenLifetimeSeconds() {
        return tokenLifetimeSeconds;
    }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ------------------------------------------------------------------ persons and policies

    /** The member's stored person object (live): name, civil id, contact and bank fields. */
    public synchronized JSONObject principal(JSONObject member) {
        return Json.objectOf(member, "person");
    }

    /** The member's stored policy memberships (live), in data order. */
    public synchronized List<JSONObject> memberships(JSONObject member) {
        return Json.objects(member.optJSONArray("policies"));
    }

    /** The stored membership with this empPolTransId (live), or null. */
    public synchronized JSONObject membership(JSONObject member, String empPolTransId) {
        for (JSONObject p : memberships(member)) {
            if (p.optString("empPolTransId").equals(empPolTransId)) return p;
        }
        return null;
    }

    /**
     * The stored object (live) for the insured person with this empTransId: the member's person
     * object when it is the principal's empTransId on one of the policies, else the dependant.
     * Null when not found.
     */
    public synchronized JSONObject findPerson(JSONObject member, String empTransId) {
        if (empTransId == null) return null;
        for (JSONObject p : memberships(member)) {
            if (empTransId.equals(p.optString("empTransId"))) return principal(member);
            for (JSONObject d : Json.objects(p.optJSONArray("dependants"))) {
                if (empTransId.equals(d.optString("empTransId"))) return d;
            }
        }
        return null;
    }

    /**
     * A computed, row-shaped copy of the insured person with this empTransId (the principal's row
     * without its dependants, or a dependant as it appears in a row), or null.
     */
    public synchronized JSONObject personRow(JSONObject member, String empTransId) {
        if (empTransId == null) return null;
        for (JSONObject row : policyRowsInDataOrder(member)) {
            if (empTransId.equals(row.optString("empTransId"))) {
                JSONObject copy = Json.copy(row);
                copy.remove("dependants");
                return copy;
            }
            for (JSONObject d : Json.objects(row.optJSONArray("dependants"))) {
                if (empTransId.equals(d.optString("empTransId"))) {
                    JSONObject copy = Json.copy(d);
                    Json.put(copy, "policy", Json.copy(row.optJSONObject("policy")));
                    return copy;
                }
            }
        }
        return null;
    }

    /** Row-shaped copies of every insured person (principal and dependants) on all policies of the member. */
    public synchronized List<JSONObject> personRows(JSONObject member) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : policyRowsInDataOrder(member)) {
            JSONObject p = Json.copy(row);
            p.remove("dependants");
            out.add(p);
            for (JSONObject d : Json.objects(row.optJSONArray("dependants"))) {
                JSONObject copy = Json.copy(d);
                Json.put(copy, "policy", Json.copy(row.optJSONObject("policy")));
                out.add(copy);
            }
        }
        return out;
    }

    /**
     * The rows /medical-mobile/login/me answers for the member: one per policy, active policies
     * (empStatus "1") first, each with every field the app's screens read. Fresh copies.
     */
    public synchronized JSONArray policyRows(JSONObject member) {
        List<JSONObject> rows = policyRowsInDataOrder(member);
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) if ("1".equals(r.optString("empStatus"))) out.put(r);
        for (JSONObject r : rows) if (!"1".equals(r.optString("empStatus"))) out.put(r);
        return out;
    }

    public synchronized JSONArray policyRows(String username) {
        return policyRows(requireMember(username));
    }

    /** The computed row of the member's policy with this empPolTransId, or null. */
    public synchronized JSONObject policyRow(JSONObject member, String empPolTransId) {
        for (JSONObject r : policyRowsInDataOrder(member)) {
            if (r.optString("empPolTransId").equals(empPolTransId)) return r;
        }
        return null;
    }

    private List<JSONObject> policyRowsInDataOrder(JSONObject member) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject person = principal(member);
        LocalDate today = LocalDate.now();
        for (JSONObject membership : memberships(member)) {
            JSONObject row = new JSONObject();
            Json.merge(row, person);
            for (String k : Json.keys(membership)) {
                if (k.equals("dependants") || k.equals("policy")) continue;
                Json.put(row, k, Json.copyValue(membership.opt(k)));
            }
            if (!row.has("empRelationDesc")) Json.put(row, "empRelationDesc", "Principal");
            putAge(row, today);
            Json.put(row, "policy", Json.copy(Json.objectOf(membership, "policy")));

            JSONArray dependants = new JSONArray();
            for (JSONObject dep : Json.objects(membership.optJSONArray("dependants"))) {
                JSONObject d = Json.copy(dep);
                for (String k : INHERITED_FROM_PRINCIPAL) {
                    if (!d.has(k) && person.has(k)) Json.put(d, k, person.opt(k));
                }
                for (String k : INHERITED_FROM_MEMBERSHIP) {
                    if (!d.has(k) && membership.has(k)) Json.put(d, k, membership.opt(k));
                }
                putAge(d, today);
                dependants.put(d);
            }
            Json.put(row, "dependants", dependants);
            rows.add(row);
        }
        return rows;
    }

    private static void putAge(JSONObject o, LocalDate today) {
        String dob = Json.str(o, "empDob");
        if (dob == null) return;
        Integer age = ageOn(dob, today);
        if (age != null) Json.put(o, "empAge", String.valueOf(age));
    }

    /** Whole years between a dd/MM/yyyy date of birth and a day, or null if the date does not parse. */
    public static Integer ageOn(String dobDdMmYyyy, LocalDate day) {
        try {
            return Period.between(LocalDate.parse(dobDdMmYyyy, DATE), day).getYears();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ login history

    /** Records a login (POST /medical-mobile/login/loginhistory) and returns the stored entry. */
    public synchronized JSONObject recordLogin(JSONObject member, String deviceId, String mobileVersion) {
        JSONObject entry = Json.obj(
                "muSysId", String.valueOf(nextId("loginHistory", 1)),
                "username", member.optString("username"),
                "muDeviceId", deviceId,
                "muMobileVersion", mobileVersion,
                "muLoginDt", Instant.now().toString());
        loginHistory.add(entry);
        return entry;
    }

    /** All recorded logins, oldest first (copies). */
    public synchronized List<JSONObject> loginHistory() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : loginHistory) out.add(Json.copy(e));
        return out;
    }

    /** The member's recorded logins, oldest first (copies). */
    public synchronized List<JSONObject> loginHistory(String username) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : loginHistory) {
            if (e.optString("username").equalsIgnoreCase(username)) out.add(Json.copy(e));
        }
        return out;
    }

    // ------------------------------------------------------------------ collections of the API areas

    /** A top-level array of the data (live), created when data.json has none: e.g. "claims". */
    public synchronized JSONArray collection(String name) {
        return Json.arrayOf(root, name);
    }

    /** A top-level object of the data (live), created when missing. */
    public synchronized JSONObject section(String name) {
        return Json.objectOf(root, name);
    }

    /**
     * The next number of a named sequence. The first call returns the data's
     * "sequences"[name] if data.json has one, else {@code start}.
     */
    public synchronized long nextId(String sequence, long start) {
        Long next = sequences.get(sequence);
        if (next == null) {
            JSONObject seeds = root.optJSONObject("sequences");
            next = seeds != null && seeds.has(sequence) ? seeds.optLong(sequence, start) : start;
        }
        sequences.put(sequence, next + 1);
        return next;
    }

    /** Today as the app writes dates (dd/MM/yyyy). */
    public static String today() {
        return LocalDate.now().format(DATE);
    }
}
