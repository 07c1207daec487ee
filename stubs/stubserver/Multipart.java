// Stand-in server written for this project: it replaces the insurer's API gateway and
// medical-mobile API so the Android member app can be exercised against local data.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A parsed multipart/form-data body: plain fields and uploaded files. */
public final class Multipart {

    /** One part of the body. A part with a filename is a file, the others are fields. */
    public static final class Part {
        private final String name;
        private final String filename;
        private final String contentType;
        private final Map<String, String> headers;
        private final byte[] bytes;

        Part(String name, String filename, String contentType, Map<String, String> headers, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.headers = headers;
            this.bytes = bytes;
        }

        public String name() { return name; }
        /** The client's file name, or null for a plain field. */
        public String filename() { return filename; }
        /** The part's Content-Type; "text/plain" for a field and "application/octet-stream" for a file without one. */
        public String contentType() { return contentType; }
        /** Part headers, names in lower case. */
        public Map<String, String> headers() { return headers; }
        public byte[] bytes() { return bytes; }
        public int size() { return bytes.length; }
        public boolean isFile() { return filename != null; }
        public String text() { return new String(bytes, StandardCharsets.UTF_8); }

        @Override
        public String toString() {
            return isFile() ? "file " + name + "=" + filename + " (" + contentType + ", " + bytes.length + " bytes)"
                    : "field " + name + "=" + text();
        }
    }

    private final List<Part> parts;

    private Multipart(List<Part> parts) {
        this.parts = Collections.unmodifiableList(parts);
    }

    public List<Part> parts() { return parts; }

    /** First value of a plain field, or null. */
    public String field(String name) {
        for (Part p : parts) {
            if (!p.isFile() && p.name().equals(name)) return p.text();
        }
        return null;
    }

    /** All values of a plain field. */
    public List<String> fields(String name) {
        List<String> out = new ArrayList<>();
        for (Part p : parts) {
            if (!p.isFile() && p.name().equals(name)) out.add(p.text());
        }
        return out;
    }

    /** Plain fields, first value of each. */
    public Map<String, String> fields() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Part p : parts) {
            if (!p.isFile()) out.putIfAbsent(p.name(), p.text());
        }
        return out;
    }

    /** First file uploaded under the given field name, or null. */
    public Part file(String name) {
        for (Part p : parts) {
            if (p.isFile() && p.name().equals(name)) return p;
        }
        return null;
    }

    /** All files, in body order. */
    public List<Part> files() {
        List<Part> out = new ArrayList<>();
        for (Part p : parts) if (p.isFile()) out.add(p);
        return out;
    }

    /** All files uploaded under the given field name. */
    public List<Part> files(String name) {
        List<Part> out = new ArrayList<>();
        for (Part p : parts) if (p.isFile() && p.name().equals(name)) out.add(p);
        return out;
    }

    /** Parses a body whose Content-Type is multipart/form-data (or any multipart type with a boundary). */
    public static Multipart parse(byte[] body, String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            throw new HttpError(400, "Expected a multipart body, got Content-Type " + contentType);
        }
        String boundary = headerParams(contentType).get("boundary");
        if (boundary == null || boundary.isEmpty()) {
            throw new HttpError(400, "Multipart Content-Type without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw new HttpError(400, "Multipart body without its boundary");
        while (true) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            pos = skipLineEnd(body, pos);
            int headerEnd;
            int contentStart;
            if (startsWith(body, pos, "\r\n")) {           // part without headers
                headerEnd = pos;
                contentStart = pos + 2;
            } else {
                headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headerEnd < 0) throw new HttpError(400, "Multipart part without end of headers");
                contentStart = headerEnd + 4;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            String headerText = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            for (String line : headerText.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            int end = indexOf(body, nextDelimiter, contentStart);
            if (end < 0) throw new HttpError(400, "Multipart part without closing boundary");
            byte[] content = Arrays.copyOfRange(body, contentStart, end);

            Map<String, String> disposition = headerParams(headers.getOrDefault("content-disposition", ""));
            String name = disposition.getOrDefault("name", "");
            String filename = disposition.get("filename");
            String extended = disposition.get("filename*");
            if (extended != null) filename = decodeExtended(extended);
            String type = headers.get("content-type");
            if (type == null) type = filename != null ? "application/octet-stream" : "text/plain";
            parts.add(new Part(name, filename, type, headers, content));
            pos = end + 2; // at the next "--boundary"
        }
        return new Multipart(parts);
    }

    /** Parameters of a header value like {@code form-data; name="a"; filename="b.png"}, names in lower case. */
    static Map<String, String> headerParams(String value) {
        Map<String, String> out = new LinkedHashMap<>();
        int i = value.indexOf(';');
        if (i < 0) return out;
        i++;
        int n = value.length();
        while (i < n) {
            while (i < n && (value.charAt(i) == ' ' || value.charAt(i) == ';' || value.charAt(i) == '\t')) i++;
            int eq = value.indexOf('=', i);
            if (eq < 0) break;
            String key = value.substring(i, eq).trim().toLowerCase(Locale.ROOT);
            i = eq + 1;
            StringBuilder v = new StringBuilder();
            if (i < n && value.charAt(i) == '"') {
                i++;
                while (i < n && value.charAt(i) != '"') {
                    char c = value.charAt(i);
                    if (c == '\\' && i + 1 < n) {
                        c = value.charAt(++i);
                    }
                    v.append(c);
                    i++;
                }
                i++; // closing quote
                while (i < n && value.charAt(i) != ';') i++;
            } else {
                while (i < n && value.charAt(i) != ';') v.append(value.charAt(i++));
            }
            out.put(key, v.toString().trim());
        }
        return out;
    }

    private static String decodeExtended(String v) {
        // RFC 5987: charset'lang'percent-encoded
        int a = v.indexOf('\'');
        int b = a < 0 ? -1 : v.indexOf('\'', a + 1);
        if (b < 0) return v;
        String charset = v.substring(0, a).isEmpty() ? "UTF-8" : v.substring(0, a);
        try {
            return URLDecoder.decode(v.substring(b + 1).replace("+", "%2B"), charset);
        } catch (Exception e) {
            return v.substring(b + 1);
        }
    }

    private static int skipLineEnd(byte[] b, int pos) {
        while (pos < b.length && (b[pos] == ' ' || b[pos] == '\t')) pos++; // transport padding
        if (pos < b.length && b[pos] == '\r') pos++;
        if (pos < b.length && b[pos] == '\n') pos++;
        return pos;
    }

    private static boolean startsWith(byte[] b, int pos, String s) {
        if (pos + s.length() > b.length) return false;
        for (int i = 0; i < s.length(); i++) if (b[pos + i] != s.charAt(i)) return false;
        return true;
    }

    static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
