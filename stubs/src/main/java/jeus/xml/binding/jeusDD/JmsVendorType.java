/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-vendor. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Vendors of external JMS resources.
 */
@XmlType(name = "jms-vendorType")
@XmlEnum
public enum JmsVendorType {

    @XmlEnumValue("ibmmq")
    IBMMQ("ibmmq"),
    @XmlEnumValue("sonicmq")
    SONICMQ("sonicmq"),
    @XmlEnumValue("others")
    OTHERS("others");

    private final String value;

    JmsVendorType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static JmsVendorType fromValue(String v) {
        for (JmsVendorType c : JmsVendorType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
