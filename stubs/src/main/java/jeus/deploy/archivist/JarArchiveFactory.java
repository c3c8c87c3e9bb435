/* Stand-in for the host application server's API: opens archived modules. */
package jeus.deploy.archivist;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class JarArchiveFactory {
    /** Reads the archive's entries; a missing or unreadable file throws IOException. */
    public static AbstractArchive openArchiveStatic(final File file) throws IOException {
        final ZipFile zip = new ZipFile(file);
        try {
            final java.util.Set<String> entries = new java.util.HashSet<String>();
            for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                entries.add(e.nextElement().getName());
            }
            return new AbstractArchive() {
                public String getArchiveUri() {
                    return file.getPath();
                }

                public boolean exists(String entryName) {
                    return entries.contains(entryName);
                }
            };
        } finally {
            zip.close();
        }
    }
}
