/* Stand-in for the host application server's API: JAXB binding of the descriptor type service-config-old. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS server channel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service-config-oldType", propOrder = {"name", "port", "useSsl", "blockingSocket", "connectionTimeout"})
public class ServiceConfigTypeOLD extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "use-ssl")
    protected Boolean useSsl;

    @XmlElement(name = "blocking-socket")
    protected Boolean blockingSocket;

    @XmlElement(name = "connection-timeout")
    protected Integer connectionTimeout;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public Boolean isUseSsl() {
        return useSsl;
    }

    public void setUseSsl(Boolean value) {
        this.useSsl = value;
    }

    public boolean isSetUseSsl() {
        return (this.useSsl != null);
    }
}
