/*
 * Holds one row of the attachment list: the file name shown to the user and a drawable resource id
 * for its icon, both bound by AttachmentCustomAdapter.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

public class AttachListData {
    /**
     * The same string is passed to the host's changeData when the user removes the row.
     */
    private String attachedFile;
    private int attachicon;

    public AttachListData(String attachedFile, int attachicon) {
        this.attachedFile = attachedFile;
        this.attachicon = attachicon;
    }

    public String getAttachedFile() {
        return attachedFile;
    }

    public void setAttachedFile(String attachedFile) {
        this.attachedFile = attachedFile;
    }

    public int getAttachicon() {
        return attachicon;
    }

    public void setAttachicon(int attachicon) {
        this.attachicon = attachicon;
    }
}
