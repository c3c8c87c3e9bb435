/* Stand-in for the host application server's API: JAXB binding of the descriptor type logging-level. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Logger levels.
 */
@XmlType(name = "logging-levelType")
@XmlEnum
public enum LoggingLevelType {

    @XmlEnumValue("fatal")
    FATAL("fatal"),
    @XmlEnumValue("severe")
    SEVERE("severe"),
    @XmlEnumValue("warning")
    WARNING("warning"),
    @XmlEnumValue("notice")
    NOTICE("notice"),
    @XmlEnumValue("info")
    INFO("info"),
    @XmlEnumValue("information")
    INFORMATION("information"),
    @XmlEnumValue("config")
    CONFIG("config"),
    @XmlEnumValue("debug")
    DEBUG("debug"),
    @XmlEnumValue("fine")
    FINE("fine"),
    @XmlEnumValue("finer")
    FINER("finer"),
    @XmlEnumValue("finest")
    FINEST("finest");

    private final String value;

    LoggingLevelType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static LoggingLevelType fromValue(String v) {
        for (LoggingLevelType c : LoggingLevelType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
