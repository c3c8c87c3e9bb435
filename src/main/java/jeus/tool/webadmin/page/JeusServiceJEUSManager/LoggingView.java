/*
 * Holds a serializable display snapshot of one SystemLoggingType with its ObjectName; the name
 * falls back to SystemLoggerConstants.DEFAULT_LOGGER_NAME when null or empty, and the level falls
 * back to the default level when none is set.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.tool.webadmin.page.SystemLogger.SystemLoggerConstants;
import jeus.xml.binding.jeusDD.SystemLoggingType;

public class LoggingView implements Serializable {
    private ObjectName objectName;
    private String name;
    private String level;

    public LoggingView(ObjectName objectName, SystemLoggingType logging) {
        this.objectName = objectName;
        this.name = logging.getName();
        if (null == name || name.length() == 0)
            name = SystemLoggerConstants.DEFAULT_LOGGER_NAME;

        this.level = (null == logging.getLevel())
                ? logging.getDefaultLevel().value()
                : logging.getLevel().value();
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
