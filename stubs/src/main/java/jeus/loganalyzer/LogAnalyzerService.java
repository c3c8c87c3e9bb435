/* Stand-in for the host application server's API: the log analyzer service MBean of the stand-in node. */
package jeus.loganalyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.management.StandardMBean;

import jeus.loganalyzer.analysis.Task;
import jeus.loganalyzer.common.PatternInfo;
import jeus.loganalyzer.common.RuleInfo;
import jeus.management.j2ee.thread.ThreadPool;
import jeus.util.JeusBootstrapProperties;
import jeus.util.logging.ErrorLogRecord;

/**
 * Runs tasks on the node's system thread pool. A task reads each log file matching its pattern
 * (records as ErrorLogRecord reads them), keeps the records within its time window whose fields
 * match every condition, and makes one result per file: columns "record" and the record fields,
 * one row per record. Results live while the task is kept; sheets are written under
 * <home>/logs/<node>/loganalyzer/<task>/<result>.xls.
 */
public class LogAnalyzerService extends StandardMBean implements LogAnalyzerServiceMBean {
    private final String node;
    private final ThreadPool pool;
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    private final Map<String, Map<String, List<Object[]>>> results = new LinkedHashMap<String, Map<String, List<Object[]>>>();

    public LogAnalyzerService(String node, ThreadPool pool) {
        super(LogAnalyzerServiceMBean.class, false);
        this.node = node;
        this.pool = pool;
    }

    public synchronized Task[] getTasks() {
        return tasks.values().toArray(new Task[tasks.size()]);
    }

    public synchronized void executeAnalyzer(final RuleInfo rule) throws Exception {
        if (tasks.containsKey(rule.getTaskName())) throw new IllegalArgumentException("task " + rule.getTaskName() + " exists");
        final Task task = new Task(rule);
        final Map<String, List<Object[]>> taskResults = new LinkedHashMap<String, List<Object[]>>();
        tasks.put(rule.getTaskName(), task);
        results.put(rule.getTaskName(), taskResults);
        pool.execute(new Runnable() {
            public void run() {
                try {
                    analyze(rule, taskResults);
                    task.finish(null);
                } catch (Throwable e) {
                    task.finish(e.toString());
                }
            }
        });
    }

    private void analyze(RuleInfo rule, Map<String, List<Object[]>> taskResults) throws Exception {
        if (!ErrorLogRecord.class.getName().equals(rule.getLogRecordClassName())) {
            throw new IllegalArgumentException("records of " + rule.getLogRecordClassName() + " cannot be read");
        }
        String postfix = "ACCESS_LOGGER".equals(rule.getLoggerType()) ? "_accesslog" : "_errorlog";
        List<Pattern> patterns = new ArrayList<Pattern>();
        for (PatternInfo p : rule.getPatterns()) patterns.add(Pattern.compile(p.getPattern()));
        for (File file : files(rule.getFilePattern())) {
            List<Object[]> rows = new ArrayList<Object[]>();
            Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            try {
                for (ErrorLogRecord r : ErrorLogRecord.read(in)) {
                    if (r.getTime() < rule.getStartTime() || r.getTime() > rule.getEndTime()) continue;
                    boolean match = true;
                    for (int i = 0; i < patterns.size() && match; i++) {
                        String value = r.get(rule.getPatterns().get(i).getName());
                        match = value != null && patterns.get(i).matcher(value).find();
                    }
                    if (!match) continue;
                    Object[] row = new Object[ErrorLogRecord.parameters.length + 1];
                    row[0] = r.getText();
                    for (int i = 0; i < ErrorLogRecord.parameters.length; i++) row[i + 1] = r.get(ErrorLogRecord.parameters[i]);
                    rows.add(row);
                    if (rule.getBufferSize() > 0 && rows.size() >= rule.getBufferSize()) break;
                }
            } finally {
                in.close();
            }
            synchronized (this) {
                taskResults.put(file.getName() + postfix, rows);
            }
        }
    }

    /** The files of a pattern: a folder and a file name where * is any text and ? any character. */
    private static List<File> files(String filePattern) {
        File f = new File(filePattern);
        File dir = f.getAbsoluteFile().getParentFile();
        StringBuilder regex = new StringBuilder();
        for (char c : f.getName().toCharArray()) {
            if (c == '*') regex.append(".*");
            else if (c == '?') regex.append('.');
            else regex.append(Pattern.quote(String.valueOf(c)));
        }
        Pattern name = Pattern.compile(regex.toString());
        List<File> files = new ArrayList<File>();
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null) for (File c : list) if (c.isFile() && name.matcher(c.getName()).matches()) files.add(c);
        return files;
    }

    public synchronized void removeTask(String taskName) {
        if (tasks.remove(taskName) == null) throw new IllegalArgumentException("no task " + taskName);
        results.remove(taskName);
    }

    private synchronized List<Object[]> rows(String taskName, String result) {
        Map<String, List<Object[]>> r = results.get(taskName);
        if (r == null) throw new IllegalArgumentException("no task " + taskName);
        List<Object[]> rows = r.get(result);
        if (rows == null) throw new IllegalArgumentException("no result " + result + " of " + taskName);
        return rows;
    }

    public synchronized String[] getResultNames(String taskName) {
        Map<String, List<Object[]>> r = results.get(taskName);
        if (r == null) throw new IllegalArgumentException("no task " + taskName);
        return r.keySet().toArray(new String[r.size()]);
    }

    public String[] getColumns(String taskName, String result) {
        rows(taskName, result);
        String[] columns = new String[ErrorLogRecord.parameters.length + 1];
        columns[0] = "record";
        System.arraycopy(ErrorLogRecord.parameters, 0, columns, 1, ErrorLogRecord.parameters.length);
        return columns;
    }

    public Integer getTotalRowsCount(String taskName, String result) {
        return Integer.valueOf(rows(taskName, result).size());
    }

    public Object[][] getRows(String taskName, String result, int pageSize, int page) {
        List<Object[]> rows = rows(taskName, result);
        int from = Math.max(0, (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        List<Object[]> copy = new ArrayList<Object[]>();
        for (int i = from; i < to; i++) copy.add(rows.get(i).clone());
        return copy.toArray(new Object[copy.size()][]);
    }

    public String getExcelPath(String taskName, String result) throws IOException {
        List<Object[]> rows = rows(taskName, result);
        File file = new File(JeusBootstrapProperties.JEUS_HOME, "logs" + File.separator + node + File.separator + "loganalyzer"
                + File.separator + taskName + File.separator + result + ".xls");
        file.getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            String[] columns = getColumns(taskName, result);
            out.write(String.join("\t", columns) + "\n");
            for (Object[] row : rows) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < row.length; i++) {
                    if (i > 0) line.append('\t');
                    line.append(String.valueOf(row[i]).replace('\t', ' ').replace('\n', ' '));
                }
                out.write(line.append('\n').toString());
            }
        } finally {
            out.close();
        }
        return file.getPath();
    }

    public StackTraceResult stackTrace(String pattern, String fileName, long startPosition) throws IOException {
        Pattern p = Pattern.compile(pattern);
        Reader in = new InputStreamReader(new FileInputStream(fileName), StandardCharsets.UTF_8);
        try {
            for (ErrorLogRecord r : ErrorLogRecord.read(in)) {
                if (r.getPosition() < startPosition) continue;
                String text = r.getText();
                if (text.indexOf("\n\tat ") >= 0 && p.matcher(text).find()) {
                    return new StackTraceResult(fileName, r.getPosition() + text.length() + 1, text);
                }
            }
        } finally {
            in.close();
        }
        return new StackTraceResult(fileName, -1, "");
    }
}
