/* Stand-in for the host application server's API: JAXB binding of the descriptor type deployment-type. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kinds of application.
 */
@XmlType(name = "deployment-typeType")
@XmlEnum
public enum DeploymentTypeType {

    @XmlEnumValue("EAR")
    EAR("EAR"),
    @XmlEnumValue("COMPONENT")
    COMPONENT("COMPONENT");

    private final String value;

    DeploymentTypeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static DeploymentTypeType fromValue(String v) {
        for (DeploymentTypeType c : DeploymentTypeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
