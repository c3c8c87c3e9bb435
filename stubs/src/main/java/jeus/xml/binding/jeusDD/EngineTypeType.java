/* Stand-in for the host application server's API: JAXB binding of the descriptor type engine-type. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kinds of engine.
 */
@XmlType(name = "engine-typeType")
@XmlEnum
public enum EngineTypeType {

    @XmlEnumValue("ejb")
    EJB("ejb"),
    @XmlEnumValue("servlet")
    SERVLET("servlet"),
    @XmlEnumValue("jms")
    JMS("jms"),
    @XmlEnumValue("ws")
    WS("ws");

    private final String value;

    EngineTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static EngineTypeType fromValue(String v) {
        for (EngineTypeType c : EngineTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
