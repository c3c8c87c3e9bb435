/* Stand-in for the host application server's API: a module's archive or folder. */
package jeus.deploy.archivist;

public abstract class AbstractArchive {
    /** The archive's file or folder path. */
    public abstract String getArchiveUri();

    /** True when the archive holds the entry, e.g. WEB-INF/web.xml. */
    public abstract boolean exists(String entryName);

    /** The stand-in reads the entries when it opens the archive, so nothing is left open here. */
    public void close() {
    }
}
