/* Stand-in for the host application server's API: JAXB binding of the descriptor type factory-type. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kinds of JMS connection factory.
 */
@XmlType(name = "factory-typeType")
@XmlEnum
public enum FactoryTypeType {

    @XmlEnumValue("nonxa")
    NONXA("nonxa"),
    @XmlEnumValue("queue")
    QUEUE("queue"),
    @XmlEnumValue("topic")
    TOPIC("topic");

    private final String value;

    FactoryTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static FactoryTypeType fromValue(String v) {
        for (FactoryTypeType c : FactoryTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
