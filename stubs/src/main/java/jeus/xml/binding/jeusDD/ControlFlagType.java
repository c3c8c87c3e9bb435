/* Stand-in for the host application server's API: JAXB binding of the descriptor type control-flag. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a login module counts.
 */
@XmlType(name = "control-flagType")
@XmlEnum
public enum ControlFlagType {

    @XmlEnumValue("required")
    REQUIRED("required"),
    @XmlEnumValue("requisite")
    REQUISITE("requisite"),
    @XmlEnumValue("sufficient")
    SUFFICIENT("sufficient"),
    @XmlEnumValue("optional")
    OPTIONAL("optional");

    private final String value;

    ControlFlagType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ControlFlagType fromValue(String v) {
        for (ControlFlagType c : ControlFlagType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
