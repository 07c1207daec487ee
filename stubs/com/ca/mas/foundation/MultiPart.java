// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Form fields and files sent by MAS.postMultiPartForm as multipart/form-data. */
public class MultiPart {
    private final List<String[]> formFields = new ArrayList<>();
    private final List<MASFileObject> fileParts = new ArrayList<>();

    public void addFormField(String name, String value) {
        formFields.add(new String[]{name, value});
    }

    public void addFilePart(MASFileObject file) {
        fileParts.add(file);
    }

    static String newBoundary() {
        return "----MASStubBoundary" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The whole body: form fields first, then the files, each in the order added. */
    byte[] encode(String boundary) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String[] field : formFields) {
            write(out, "--" + boundary + "\r\n");
            write(out, "Content-Disposition: form-data; name=\"" + quoted(field[0]) + "\"\r\n\r\n");
            write(out, field[1] == null ? "" : field[1]);
            write(out, "\r\n");
        }
        for (MASFileObject file : fileParts) {
            String type = file.fileType() == null || file.fileType().isEmpty()
                    ? "application/octet-stream" : file.fileType();
            write(out, "--" + boundary + "\r\n");
            write(out, "Content-Disposition: form-data; name=\"" + quoted(file.fieldName())
                    + "\"; filename=\"" + quoted(file.fileName()) + "\"\r\n");
            write(out, "Content-Type: " + type + "\r\n\r\n");
            byte[] bytes = file.bytes() == null ? new byte[0] : file.bytes();
            out.write(bytes, 0, bytes.length);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static String quoted(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\r", "").replace("\n", "").replace("\"", "%22");
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }
}
