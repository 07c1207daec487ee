// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The signed-in user. login() gets an OAuth access token from the gateway (password grant) and
 * keeps the user in the SharedPreferences file "mas_stub" of MAS.getContext().
 */
public class MASUser {
    private static final String PREFS = "mas_stub";
    private static final String KEY_USER = "username";
    private static final String KEY_TOKEN = "access_token";
    private static final String TOKEN_PATH = "/auth/oauth/v2/token";

    private final String userName;
    private final String accessToken;

    private MASUser(String userName, String accessToken) {
        this.userName = userName;
        this.accessToken = accessToken;
    }

    /** The saved user, or null when nobody is signed in or MAS is not started. */
    public static MASUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            return null;
        }
        return new MASUser(prefs.getString(KEY_USER, null), token);
    }

    /**
     * POSTs grant_type=password with the credentials to {gateway}/auth/oauth/v2/token on a
     * background thread. On HTTP 200 with an access_token the user is saved and passed to
     * onSuccess; otherwise onError gets a MASException whose message is the response's
     * error_description, or "HTTP code".
     */
    public static void login(final String username, final char[] password, final MASCallback<MASUser> callback) {
        final String pass = password == null ? "" : new String(password);
        MAS.execute(() -> {
            MASUser user = null;
            Throwable error;
            try {
                String base = MAS.gatewayUrl();
                if (base == null) {
                    throw new MASException("MAS is not started with a gateway");
                }
                String form = "grant_type=password"
                        + "&username=" + URLEncoder.encode(username == null ? "" : username, "UTF-8")
                        + "&password=" + URLEncoder.encode(pass, "UTF-8");
                MAS.HttpResult result = MAS.send("POST", base + TOKEN_PATH, null,
                        Collections.singletonList(new String[]{"Accept", "application/json"}),
                        "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8), null);
                JSONObject json = parse(result);
                if (result.code == 200) {
                    String token = json == null ? "" : json.optString("access_token", "");
                    if (token.isEmpty()) {
                        throw new MASException("No access_token in the token response");
                    }
                    user = new MASUser(username, token);
                    save(user);
                    error = null;
                } else {
                    String description = json == null ? "" : json.optString("error_description", "");
                    error = new MASException(description.isEmpty() ? "HTTP " + result.code : description);
                }
            } catch (MASException e) {
                error = e;
            } catch (IOException | RuntimeException e) {
                error = new MASException(MAS.messageOf(e), e);
            }
            if (error == null) {
                MAS.deliverSuccess(callback, user);
            } else {
                MAS.deliverError(callback, error);
            }
        });
    }

    private static JSONObject parse(MAS.HttpResult result) {
        String text = new String(result.body, MAS.charsetOf(result.contentType)).trim();
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Forgets the saved user, then calls onSuccess(null). */
    public void logout(boolean force, MASCallback<Void> callback) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_USER).remove(KEY_TOKEN).commit();
        }
        MAS.deliverSuccess(callback, null);
    }

    String accessToken() {
        return accessToken;
    }

    private static void save(MASUser user) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER, user.userName).putString(KEY_TOKEN, user.accessToken).commit();
        }
    }

    private static SharedPreferences prefs() {
        Context ctx = MAS.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
