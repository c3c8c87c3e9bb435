/* Stand-in for the host application server's API: a record of the node's (error) log, as the log analyzer reads it back. */
package jeus.util.logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads what JeusFormatter writes. */
public class ErrorLogRecord {
    /** The fields of a record, in order. */
    public static final String[] parameters = { "time", "level", "thread", "logger", "message" };

    private static final Pattern HEAD = Pattern.compile("^\\[(\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\]\\[(\\w+)\\] \\[([^\\]]*)\\] \\[([^\\]]*)\\] (.*)$");

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final StringBuilder text = new StringBuilder();
    private final long time;
    private long position;

    private ErrorLogRecord(Matcher head, String line, long position) {
        for (int i = 0; i < parameters.length; i++) fields.put(parameters[i], head.group(i + 1));
        text.append(line);
        this.position = position;
        long t;
        try {
            t = new SimpleDateFormat(JeusFormatter.TIME_FORMAT).parse(head.group(1)).getTime();
        } catch (ParseException e) {
            t = 0;
        }
        time = t;
    }

    /** The records of a log, each with the lines that follow its first (a stack trace). */
    public static List<ErrorLogRecord> read(Reader in) throws IOException {
        List<ErrorLogRecord> records = new ArrayList<ErrorLogRecord>();
        BufferedReader reader = new BufferedReader(in);
        ErrorLogRecord current = null;
        long position = 0;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            Matcher m = HEAD.matcher(line);
            if (m.matches()) records.add(current = new ErrorLogRecord(m, line, position));
            else if (current != null) current.text.append('\n').append(line);
            position += line.length() + 1;
        }
        return records;
    }

    public String get(String field) {
        return fields.get(field);
    }

    /** When the record was written, in epoch milliseconds. */
    public long getTime() {
        return time;
    }

    /** The whole record as written. */
    public String getText() {
        return text.toString();
    }

    /** Where the record starts in the file (characters). */
    public long getPosition() {
        return position;
    }
}
