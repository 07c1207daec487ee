// Stand-in for the CA MAS SDK, written for this project (the real SDK is not available).
package com.ca.mas.foundation;

/** A file part of a MultiPart form. */
public class MASFileObject {
    private final String fileName;
    private final String fileType;
    private final String fieldName;
    private final byte[] bytes;

    /**
     * @param fileName  name sent as the part's filename
     * @param fileType  MIME type of the part, e.g. "application/pdf"
     * @param fieldName form field name, e.g. "attachments"
     * @param bytes     file content
     */
    public MASFileObject(String fileName, String fileType, String fieldName, byte[] bytes) {
        this.fileName = fileName;
        this.fileType = fileType;
        this.fieldName = fieldName;
        this.bytes = bytes;
    }

    String fileName() {
        return fileName;
    }

    String fileType() {
        return fileType;
    }

    String fieldName() {
        return fieldName;
    }

    byte[] bytes() {
        return bytes;
    }
}
