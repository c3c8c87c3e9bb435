/* Stand-in for the host application server's API: properties of the web manager. */
package jeus.util.properties;

public class JeusWebManagerProperties {
    /**
     * Style of the start time as "date_time" (full, long or short each), e.g. long_short: system
     * property jeus.webadmin.starttime.style; null when unset.
     */
    public static final String START_TIME_STYLE = System.getProperty("jeus.webadmin.starttime.style");
}
