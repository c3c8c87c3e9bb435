package jeus.tool.webadmin.page;

import java.io.Serializable;

/**
 * One change staged in the lock, as listed on the ActivateChanges page: its key ("node:path"),
 * the document to send, and whether the user checked it for activation.
 */
public class ActivateChangeTarget implements Serializable {
    private String key;

    private String content;

    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
