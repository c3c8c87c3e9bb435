/* Stand-in for the host application server's API: a stack trace the log analyzer found in a log file. */
package jeus.loganalyzer;

import java.io.Serializable;

public class StackTraceResult implements Serializable {
    private final String fileName;
    private final long startPos;
    private final String trace;

    public StackTraceResult(String fileName, long startPos, String trace) {
        this.fileName = fileName;
        this.startPos = startPos;
        this.trace = trace;
    }

    public String getFileName() {
        return fileName;
    }

    /** Where to search on for the next trace, -1 when there is none further. */
    public long getStartPos() {
        return startPos;
    }

    /** The record holding the trace, "" when none was found. */
    public String getTrace() {
        return trace;
    }
}
