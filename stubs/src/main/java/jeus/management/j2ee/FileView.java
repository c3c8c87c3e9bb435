/* Stand-in for the host application server's API: a file or folder of a node, as JEUSManagerMBean.listFiles tells it. */
package jeus.management.j2ee;

import java.io.Serializable;

public class FileView implements Serializable {
    private String name;
    private String path;
    private String absolutePath;
    private boolean directory;
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /** When the file last changed in epoch milliseconds, 0 when unknown. */
    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
