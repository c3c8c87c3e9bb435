package jeus.tool.webadmin.util;

import jeus.util.regex.Matcher;
import jeus.util.regex.Pattern;
import jeus.util.regex.StringCharSequence;

import org.apache.tapestry.web.WebRequest;

/**
 * Parses the request headers into browser, platform, version, bot and AOL flags. Fields stay null
 * (version 0) until setWebRequest runs, and the getters report null as UNKNOWN.
 */
public class UserAgent {
    public static final String OPERA = "Opera";
    public static final String LYNX = "Lynx";
    public static final String MSIE = "MSIE";
    public static final String MSPIE = "MSPIE";
    public static final String NETSCAPE = "Mozilla";
    public static final String MOZILLA = "Gecko";
    public static final String SAFARI = "Safari";
    public static final String KONQUEROR = "Konqueror";

    public static final String WIN = "Win";
    public static final String MAC = "Mac";
    public static final String UNIX = "Unix";
    public static final String WIN_CE = "Windows CE";
    public static final String UNKNOWN = "Unknown";

    public static final String DEFAULT_SESSION_ATTRIBUTENAME = "jeus.tool.webadmin.util.UserAgent";

    // The userAgent
    private String userAgent = null;

    // Used to hold the browser-type
    private String browser = null;

    // Used to hold the platform
    private String platform = null;

    // Shows what it accepts
    private String accept = null;
    private String acceptLanguage = null;
    private String acceptCharset = null;

    // Used to hold the version of the browser
    private float version = 0;

    // Is this a Bot?
    private boolean bot = false;

    private boolean aol = false;

    public void setWebRequest(WebRequest request) {
        // userAgent/browser/platform
        userAgent = request.getHeader("User-Agent");
        // acceptMime
        accept = request.getHeader("Accept");
        // Accept headers are lowercased so the accepts* checks, which lowercase their argument
        // too, compare case-insensitively. A missing header stays null, and those checks then
        // return false.
        if (accept != null) accept = accept.toLowerCase();
        // acceptLanguage
        acceptLanguage = request.getHeader("Accept-Language");
        if (acceptLanguage != null) acceptLanguage = acceptLanguage.toLowerCase();
        // acceptCharset
        acceptCharset = request.getHeader("Accept-Charset");
        if (acceptCharset != null) acceptCharset = acceptCharset.toLowerCase();
        // Runs after every header is read, because detect() only looks at userAgent.
        detect();
    }

    // Function for platform, browser & version detection
    private void detect() {

        // With no User-Agent header, browser and platform stay null, version stays 0 and the
        // request is not flagged as a bot.
        if (userAgent == null) {
            return;
        }

        String ua = userAgent.toLowerCase();

        // Tokens are matched anywhere in the lowercased string. Any hit marks a bot and returns
        // before browser and platform detection, so bots report UNKNOWN and version 0.
        if (ua.indexOf("bot") == -1 && ua.indexOf("seek") == -1 && ua.indexOf("slurp") == -1
                && ua.indexOf("spider") == -1 && ua.indexOf("crawl") == -1 && ua.indexOf("search") == -1
                && ua.indexOf("teoma") == -1 && ua.indexOf("sleuth") == -1 && ua.indexOf("search") == -1
                && ua.indexOf("find") == -1 && ua.indexOf("fireball") == -1 && ua.indexOf("scooter") == -1
                && ua.indexOf("altavista") == -1 && ua.indexOf("netcraft") == -1 && ua.indexOf("gulliver") == -1
                && ua.indexOf("ferret") == -1 && ua.indexOf("informant") == -1) {
            // This AOL test runs on the original string and is case-sensitive.
            aol = userAgent.indexOf("AOL") != -1;
        } else {
            bot = true;
            return;
        }

        // Browser Detection
        if (userAgent.indexOf("Opera") != -1) {
            browser = OPERA;
            version = parseVersion(OPERA);
        }
        else if (userAgent.indexOf("MSIE") != -1) {
            browser = MSIE;
            version = parseVersion(MSIE);
        } else if (userAgent.indexOf("Safari") != -1) {
            browser = SAFARI;
            version = parseVersion(SAFARI);
        }
        else if (userAgent.indexOf("MSPIE") != -1) {
            browser = MSPIE;
            version = parseVersion(MSPIE);
        }
        else if (userAgent.indexOf("Konqueror") != -1) {
            browser = KONQUEROR;
            version = parseVersion(KONQUEROR);
        }
        else if (userAgent.indexOf("Gecko") != -1) {
            browser = MOZILLA;
            // The Gecko version is read after "rv:", so "rv:1.7.5" gives 1.75. A parsed value of
            // exactly 5 is mapped to 0.5.
            version = parseVersion("rv:");
            if (version == 5) {
                version = 0.5F;
            }
        }
        else if (userAgent.indexOf(NETSCAPE) != -1) {
            browser = NETSCAPE;
            version = parseVersion(NETSCAPE);
        }
        else if (userAgent.indexOf("Lynx") != -1) {
            browser = LYNX;
            version = parseVersion(LYNX);
        }
        else {
            System.out.println("###\n" + "### No Browsername found for:\n" + "### " + userAgent + "\n" + "###");
        }

        // Platform Detection
        if (userAgent.indexOf("Windows CE") != -1) {
            platform = WIN_CE;
        }
        else if (userAgent.indexOf("Win") != -1) {
            platform = WIN;
        }
        else if (userAgent.indexOf(MAC) != -1 || userAgent.indexOf("PPC") != -1) {
            platform = MAC;
        }
        else if (userAgent.indexOf("Unix") != -1 || userAgent.indexOf("Linux") != -1 || userAgent.indexOf("X11") != -1
                || userAgent.indexOf("libwww") != -1 || userAgent.indexOf("SunOS") != -1) {
            platform = UNIX;
        }
        else {
            System.out.println("###\n" + "### No Browser-Platform found for:\n" + "### " + userAgent + "\n" + "###");
        }
    }

    private float parseVersion(String searchPattern) {
        try {
            // The search starts right after the first occurrence of the token and takes the first
            // run of two or more digits or dots. "MSIE 6.0;" gives "6.0". A single-digit version
            // is skipped, and a later run, if any, is used instead.
            String str = userAgent.substring(userAgent.indexOf(searchPattern) + searchPattern.length());

            Pattern pattern = Pattern.compile("[0-9\\.]{2,}");
            Matcher matcher = pattern.matcher(new StringCharSequence(str));

            if (matcher.find()) {
                String versionString = matcher.group().trim();

                // Only the first dot is kept and the later ones are dropped, so "1.7.5" becomes
                // 1.75.
                if (versionString.indexOf(".") != -1) {
                    String major = versionString.substring(0, versionString.indexOf("."));

                    Pattern dot = Pattern.compile("\\.");
                    Matcher m = dot.matcher(new StringCharSequence(versionString.substring(versionString.indexOf("."))));
                    StringBuffer sb = new StringBuffer();
                    boolean result = m.find();
                    while (result) {
                        m.appendReplacement(sb, "");
                        result = m.find();
                    }
                    m.appendTail(sb);

                    return Float.parseFloat(major + "." + sb.toString());
                }
                else {
                    // A run without dots, such as "11", gives 11.0.
                    return Float.parseFloat(versionString);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (!bot) System.out.println("###\n" + "### No Browser-Version found for:\n" + "### " + userAgent + "\n"
                + "###");
        // 0.0 means no version was found.
        return 0.0f;
    }

    /**
     * This is a substring test without q-values, so "html" matches "text/html". A null argument or
     * a null Accept header gives false.
     */
    public boolean acceptsMimeType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        mimeType = mimeType.toLowerCase();
        return accept != null && accept.indexOf(mimeType) > -1;
    }

    /**
     * Returns 0 if the specified <code>m1</code> or <code>m2</code> are not accepted by
     * the user agent, otherwise returns 1 if <code>m1</code> is preferred over <code>m2</code>
     * by the user agent, and 2 if <code>m2</code> is preferred over <code>m1</code> by
     * the user agent. The efficiency of this method is not particularly good, so it
     * should be used for no more than one or two mime-types.
     * <p>
     * Basically, we are counting on the idea that not many mime-types will be accepted
     * by UserAgents, in most cases, so even if we perform several <code>indexOf</code>
     * operations, that OK.
     *
     * @param m1    first mime-type to test against
     * @param m2    second mime-type to test against
     * @return int 0 if negative, 1 if <code>m1</code> is preferred over <code>m2</code>,
     *         2 if <code>m2</code> preferred over <code>m1</code>
     */
    public int prefersMimeType(String m1, String m2) {
        if (accept == null || (!acceptsMimeType(m1) && !acceptsMimeType(m2))) {
            return 0;
        }
        // When both types are accepted, the one that appears first in the Accept header wins, and
        // q-values are ignored. If only m2 is accepted, the result is 2.
        if ((acceptsMimeType(m1) && !acceptsMimeType(m2)) || (acceptsMimeType(m1) && acceptsMimeType(m2)
                && accept.indexOf(m1.toLowerCase()) < accept.indexOf(m2.toLowerCase()))) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns true if the specified <code>language</code> is accepted by the
     * <code>UserAgent</code> object this was called on.
     *
     * @param language Language String to test for acceptance with the user agent
     * @return boolean true if the language is accepted
     */
    public boolean acceptsLanguage(String language) {
        if (language == null) {
            return false;
        }
        language = language.toLowerCase();
        // NOTE: We are not testing for q-levels
        return acceptLanguage != null && acceptLanguage.indexOf(language) > -1;
    }

    /**
     * Returns true if the specified <code>charset</code> is accepted by the
     * <code>UserAgent</code> object this was called on.
     *
     * @param charset Character set String to test for acceptance with the user agent
     * @return boolean true if the charset is accepted
     */
    public boolean acceptsCharset(String charset) {
        if (charset == null) {
            return false;
        }
        charset = charset.toLowerCase();
        // NOTE: We are not testing for q-levels
        return acceptCharset != null && acceptCharset.indexOf(charset) > -1;
    }

    // Returns the browser type
    public String getBrowser() {
        return browser != null ? browser : UNKNOWN;
    }

    // Returns the platform string
    public String getPlatform() {
        return platform != null ? platform : UNKNOWN;
    }


    // Returns the user agent string
    public String getUserAgent() {
        return userAgent != null ? userAgent : UNKNOWN;
    }


    // Returns the version (browser)
    public float getVersion() {
        return version;
    }

    // Is this a bot?
    public boolean isBot() {
        // Also true for the plain "Mozilla" browser below version 4, including version 0 when no
        // version was parsed.
        return bot || (isAncientNetscape() && getVersion() < 4);
    }

    public boolean isKonqueror() {
        return browser != null && browser.equals(KONQUEROR);
    }

    public boolean isLynx() {
        return browser != null && browser.equals(LYNX);
    }

    /**
     * Same test as isMozilla.
     */
    public boolean isModernMozilla() {
        return browser != null && browser.equals(MOZILLA);
    }

    public boolean isMozilla() {
        return browser != null && browser.equals(MOZILLA);
    }

    public boolean isMsie() {
        return browser != null && browser.equals(MSIE);
    }

    public boolean isMspie() {
        return browser != null && browser.equals(MSPIE);
    }

    /**
     * Same test as isAncientNetscape.
     */
    public boolean isNetscape4() {
        return isAncientNetscape();
    }

    public boolean isAncientNetscape() {
        return browser != null && browser.equals(NETSCAPE);
    }

    public boolean isOpera() {
        return browser != null && browser.equals(OPERA);
    }

    public boolean isSafari() {
        return browser != null && browser.equals(SAFARI);
    }

    public boolean isMac() {
        return platform != null && platform.equals(MAC);
    }

    public boolean isUnix() {
        return platform != null && platform.equals(UNIX);
    }

    public boolean isWin() {
        return platform != null && platform.equals(WIN);
    }

    public boolean isWindowsCE() {
        return platform != null && platform.equals(WIN_CE);
    }

    public boolean isAol() {
        return aol;
    }

}
