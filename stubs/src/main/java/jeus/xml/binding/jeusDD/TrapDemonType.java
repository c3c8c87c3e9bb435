/* Stand-in for the host application server's API: JAXB binding of the descriptor type trap-demon. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An SNMP trap receiver.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "trap-demonType", propOrder = {"ipAddress", "port"})
public class TrapDemonType extends JeusBinding {

    @XmlElement(name = "ip-address")
    protected String ipAddress;

    @XmlElement(name = "port")
    protected Integer port;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public TrapDemonType cloneTrapDemonType() {
        return (TrapDemonType) cloneType();
    }
}
