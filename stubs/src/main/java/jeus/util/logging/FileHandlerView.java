/* Stand-in for the host application server's API: a file handler that writes a logger's records, as the log analyzer offers it. */
package jeus.util.logging;

import java.io.Serializable;

public class FileHandlerView implements Serializable {
    private final String name;
    private final String fileName;
    private final String formatterClassName;
    private final String logRecordClassName;

    public FileHandlerView(String name, String fileName, String formatterClassName, String logRecordClassName) {
        this.name = name;
        this.fileName = fileName;
        this.formatterClassName = formatterClassName;
        this.logRecordClassName = logRecordClassName;
    }

    /** The handler's name. */
    public String getName() {
        return name;
    }

    /** The file the handler writes. */
    public String getFileName() {
        return fileName;
    }

    public String getFormatterClassName() {
        return formatterClassName;
    }

    /** The class reading the file's records back. */
    public String getLogRecordClassName() {
        return logRecordClassName;
    }
}
