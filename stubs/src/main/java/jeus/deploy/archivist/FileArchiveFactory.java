/* Stand-in for the host application server's API: opens exploded modules. */
package jeus.deploy.archivist;

import java.io.File;
import java.io.IOException;

public class FileArchiveFactory {
    /** A missing folder throws IOException. */
    public static AbstractArchive openArchiveStatic(final File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("not a module folder : " + folder);
        }
        return new AbstractArchive() {
            public String getArchiveUri() {
                return folder.getPath();
            }

            public boolean exists(String entryName) {
                return new File(folder, entryName).exists();
            }
        };
    }
}
