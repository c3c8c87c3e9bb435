/* Stand-in for the host application server's API: what a log analysis task is to do. */
package jeus.loganalyzer.common;

import java.io.Serializable;
import java.util.Vector;

public class RuleInfo implements Serializable {
    private final String taskName;
    private final String formatterClassName;
    private final String logRecordClassName;
    private final String filePattern;
    private final String loggerType;
    private final long startTime;
    private final long endTime;
    private final Vector<PatternInfo> patterns;
    private final int bufferSize;

    /**
     * filePattern: the log files (a path whose file name may hold * and ?); loggerType:
     * ERROR_LOGGER or ACCESS_LOGGER; startTime, endTime: the records' time window (LogConstants
     * time scale values); patterns: the conditions every record must meet; bufferSize: the most
     * records a result keeps (0 for no limit).
     */
    public RuleInfo(String taskName, String formatterClassName, String logRecordClassName, String filePattern, String loggerType,
            long startTime, long endTime, Vector<PatternInfo> patterns, int bufferSize) {
        this.taskName = taskName;
        this.formatterClassName = formatterClassName;
        this.logRecordClassName = logRecordClassName;
        this.filePattern = filePattern;
        this.loggerType = loggerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.patterns = patterns;
        this.bufferSize = bufferSize;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getFormatterClassName() {
        return formatterClassName;
    }

    public String getLogRecordClassName() {
        return logRecordClassName;
    }

    public String getFilePattern() {
        return filePattern;
    }

    public String getLoggerType() {
        return loggerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Vector<PatternInfo> getPatterns() {
        return patterns;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
