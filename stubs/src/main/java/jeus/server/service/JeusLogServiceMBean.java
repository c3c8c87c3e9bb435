/* Stand-in for the host application server's API: the log service of a node or engine container (its loggers). */
package jeus.server.service;

import jeus.util.logging.FileHandlerView;
import jeus.xml.binding.jeusDD.ConsoleHandlerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.SmtpHandlerType;
import jeus.xml.binding.jeusDD.SocketHandlerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserHandlerType;

public interface JeusLogServiceMBean {
    /** The names of the loggers the service configures. */
    String[] getLoggerList();

    /** True when the service configures the logger. */
    boolean isConfigurable(String logger);

    /** The logger's level (a logging level name of the descriptors, e.g. info). */
    String getLogLevel(String logger);

    void setLogLevel(String logger, String level);

    boolean getUseParentHandlers(String logger);

    void setUseParentHandlers(String logger, boolean use);

    void setHandlerLevel(String logger, String handler, String level);

    /** The logger's configuration as a system-logging entry. */
    SystemLoggingType getSystemLogging(String logger);

    /** Configures the logger as the system-logging entry says. */
    void configureLogger(String logger, SystemLoggingType systemLogging);

    void removeHandler(String logger, String handler);

    void addConsoleHandler(String logger, ConsoleHandlerType handler);

    /** Adds a file handler; directory and fileName (when not null) say where the file goes. */
    void addFileHanlder(String logger, FileHandlerType handler, String directory, String fileName);

    void addSmtpHandler(String logger, SmtpHandlerType handler);

    void addSocketHandler(String logger, SocketHandlerType handler);

    void addUserHandler(String logger, UserHandlerType handler);

    /** Replaces the handler of the same name. */
    void updateConsoleHandler(String logger, ConsoleHandlerType handler);

    void updateFileHanlder(String logger, FileHandlerType handler, String directory, String fileName);

    void updateSmtpHandler(String logger, SmtpHandlerType handler);

    void updateSocketHandler(String logger, SocketHandlerType handler);

    void updateUserHandler(String logger, UserHandlerType handler);

    /** The file handlers writing the logger's records: its own and, while it uses them, its parents'. */
    FileHandlerView[] getFinalFileHandlerList(String logger);
}
