/* Stand-in for the host application server's API: JAXB binding of the descriptor type logging. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The loggers of a web engine or context group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loggingType", propOrder = {"accessLog", "userLog"})
public class LoggingType extends JeusBinding {

    @XmlElement(name = "access-log")
    protected AccessLogType accessLog;

    @XmlElement(name = "user-log")
    protected UserLogType userLog;

    public AccessLogType getAccessLog() {
        return accessLog;
    }

    public void setAccessLog(AccessLogType value) {
        this.accessLog = value;
    }

    public boolean isSetAccessLog() {
        return (this.accessLog != null);
    }

    public UserLogType getUserLog() {
        return userLog;
    }

    public void setUserLog(UserLogType value) {
        this.userLog = value;
    }

    public boolean isSetUserLog() {
        return (this.userLog != null);
    }
}
