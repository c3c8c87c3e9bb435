/*
 * Names two shared file names, for a serialized index and a serialized site map.
 */
package jeus.tool.webadmin.page.OnlineHelp;

public class OnlineHelpConstants {
    public static final String INDEX_FILE_NAME = "index.ser";
    public static final String SERIALIZED_SITEMAP_FILENAME = "sitemap.ser";
}
