/* Stand-in for the host application server's API: the formatter of the node's log files. */
package jeus.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One record: "[yyyy.MM.dd HH:mm:ss.SSS][LEVEL] [thread id] [logger] message", then the stack
 * trace of its throwable, if any, on the following lines.
 */
public class JeusFormatter extends Formatter {
    static final String TIME_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";

    public String format(LogRecord record) {
        StringBuilder buf = new StringBuilder();
        buf.append('[').append(new SimpleDateFormat(TIME_FORMAT).format(new Date(record.getMillis()))).append(']');
        buf.append('[').append(record.getLevel().getName()).append("] ");
        buf.append('[').append(record.getThreadID()).append("] ");
        buf.append('[').append(record.getLoggerName()).append("] ");
        buf.append(formatMessage(record)).append('\n');
        if (record.getThrown() != null) {
            StringWriter out = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(out));
            buf.append(out);
        }
        return buf.toString();
    }
}
