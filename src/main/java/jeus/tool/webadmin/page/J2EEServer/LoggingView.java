/*
 * Serializable row giving a logger's object name, display name and level, all taken from one
 * logging configuration entry at construction.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.tool.webadmin.page.SystemLogger.SystemLoggerConstants;
import jeus.xml.binding.jeusDD.SystemLoggingType;

public class LoggingView implements Serializable {
    private ObjectName objectName;
    private String name;
    private String level;
    
    public LoggingView(ObjectName objectName, SystemLoggingType logging){
        this.objectName = objectName;
        name = logging.getName();
        // A missing or empty name is shown as the default logger name.
        if (name==null||name.length()==0) name = SystemLoggerConstants.DEFAULT_LOGGER_NAME;
        // When no explicit level is set, the entry's default level is shown instead.
        level = logging.getLevel()==null?logging.getDefaultLevel().value():logging.getLevel().value();
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public ObjectName getObjectName() {
        return objectName;
    }
}
