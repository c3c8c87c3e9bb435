/* Stand-in for the host application server's API: JAXB binding of the descriptor type destination-type. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kinds of JMS destination.
 */
@XmlType(name = "destination-typeType")
@XmlEnum
public enum DestinationTypeType {

    @XmlEnumValue("queue")
    QUEUE("queue"),
    @XmlEnumValue("topic")
    TOPIC("topic");

    private final String value;

    DestinationTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static DestinationTypeType fromValue(String v) {
        for (DestinationTypeType c : DestinationTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
