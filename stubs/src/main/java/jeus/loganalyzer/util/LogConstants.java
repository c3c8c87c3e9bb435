/* Stand-in for the host application server's API: constants and helpers of the log analyzer. */
package jeus.loganalyzer.util;

import java.util.Calendar;

public class LogConstants {
    /**
     * The time cut down to a scale: 0 day, 1 hour, 2 minute, 3 second, anything else millisecond;
     * in epoch milliseconds.
     */
    public static long getTimeScaleValue(long time, int scale) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        if (scale >= 0 && scale <= 3) c.set(Calendar.MILLISECOND, 0);
        if (scale >= 0 && scale <= 2) c.set(Calendar.SECOND, 0);
        if (scale >= 0 && scale <= 1) c.set(Calendar.MINUTE, 0);
        if (scale == 0) c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTimeInMillis();
    }
}
