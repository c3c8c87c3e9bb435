/* Stand-in for the host application server's API: a descriptor file of a node, as text. */
package jeus.server;

/**
 * The content of one descriptor with the path it belongs to ("config://<node>/JEUSMain.xml" is
 * <home>/config/<node>/JEUSMain.xml) and the time of the file it was read from. A ConfigFile
 * returned by NodeControllerStub.getConfigDescriptor is modified when the file changed since the
 * given one was read.
 */
public class ConfigFile {
    private String content;
    private String path;
    private long time;
    long length = -1L;
    private String encoding;
    private boolean modified;

    public ConfigFile(String content, String path, long time) {
        this.content = content;
        this.path = path;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isModified() {
        return modified;
    }

    void setModified(boolean modified) {
        this.modified = modified;
    }
}
