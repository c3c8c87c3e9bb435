/* Stand-in for the host application server's API: the log analyzer service of a node. */
package jeus.loganalyzer;

import jeus.loganalyzer.analysis.Task;
import jeus.loganalyzer.common.RuleInfo;

public interface LogAnalyzerServiceMBean {
    Task[] getTasks();

    /** Starts a task as the rule says, in the background. */
    void executeAnalyzer(RuleInfo rule) throws Exception;

    void removeTask(String taskName) throws Exception;

    /** The results of a task: one per log file, named "<file>_errorlog" (or _accesslog). */
    String[] getResultNames(String taskName) throws Exception;

    String[] getColumns(String taskName, String result) throws Exception;

    Integer getTotalRowsCount(String taskName, String result) throws Exception;

    /** The rows of a page (1 for the first) of pageSize rows. */
    Object[][] getRows(String taskName, String result, int pageSize, int page) throws Exception;

    /** Writes the result as a sheet (tab separated) on the node and returns the file's path. */
    String getExcelPath(String taskName, String result) throws Exception;

    /** The first record from startPosition (characters) in the file that holds a stack trace and matches the pattern. */
    StackTraceResult stackTrace(String pattern, String fileName, long startPosition) throws Exception;
}
