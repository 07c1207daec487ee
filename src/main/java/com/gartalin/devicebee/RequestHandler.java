/*
 * Sends blocking HTTP requests and returns the response body as one string. sendPost turns a
 * JSONObject into a form body through encodeParams. sendGet adds a Basic Authorization header
 * built from the static username and password that setBasicAuth writes, so every caller in the
 * process shares the most recently set credentials. Both methods run on the calling thread.
 */
package com.gartalin.devicebee;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class RequestHandler {

    static String username, password;

    public static String sendPost(String url_param, JSONObject jsonObject) throws Exception {

        String response = null;
        URL url = new URL(url_param);

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Each timeout is 20000 ms (20 s); a connect or read that stalls longer throws instead of
        // returning.
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "UTF-8"));
        // The body is fully written and the streams closed before getResponseCode, which waits for
        // the server's reply.
        writer.write(encodeParams(jsonObject));
        writer.flush();
        writer.close();
        os.close();

        int responseCode = conn.getResponseCode();

        // Only 200 yields a body; any other code, including other 2xx codes, logs a warning and
        // returns null.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer sb = new StringBuffer("");

            // readLine strips line terminators, so a multi-line body comes back joined with no
            // newlines.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            response = sb.toString();


            br.close();
        } else {
            Log.w("OZAN", "Response code for enrollment url is not OK!");
        }

        return response;
    }

    public static String sendGet(String url_param) throws IOException {

        URL obj = new URL(url_param);
        Log.w("OZAN", "Sending3 req to url :" + url_param);
        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        conn.setRequestMethod("GET");


        // If setBasicAuth was never called, both fields are null and string concatenation gives
        // "null:null".
        String authStr = username + ":" + password;

        // NO_WRAP keeps the Base64 output on one line, as a single header value requires.
        String authEncoded = Base64.encodeToString(authStr.getBytes("UTF-8"), Base64.NO_WRAP);

        //add request header
        conn.setRequestProperty("Authorization", "Basic " + authEncoded);

        conn.connect();

        int responseCode = conn.getResponseCode();
        Log.w("OZAN", "Response Code :: " + responseCode);


        if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String inputLine;

            StringBuffer response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }

            in.close();

            return response.toString();
        } else {
            // A non-200 reply returns "" here, whereas sendPost returns null in the same case.
            Log.w("OZAN", "SOMETHING WRONG HAPPEND");
            return "";
        }


    }

    /**
     * Builds an x-www-form-urlencoded string in the JSONObject's key iteration order: {"a":"x
     * y","b":1} gives "a=x+y&b=1", and an empty object gives "".
     */
    private static String encodeParams(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> iterator = params.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * This instance method writes static fields, so it changes the credentials for every later
     * sendGet call, not only those tied to this instance.
     */
    public void setBasicAuth(String username, String password) {
        this.username = username;
        this.password = password;
    }

}
