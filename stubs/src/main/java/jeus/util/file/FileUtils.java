/* Stand-in for the host application server's API: file helpers. */
package jeus.util.file;

import java.io.File;

public class FileUtils {
    /** A module is exploded when its path is a directory. */
    public static boolean isExploded(String path) {
        return new File(path).isDirectory();
    }

    /** The last part of a path, e.g. lib/foo.war gives foo.war. */
    public static String getFileNameFromPath(String path) {
        return new File(path).getName();
    }
}
