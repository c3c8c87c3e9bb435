/* Stand-in for the host application server's API: JAXB binding of the descriptor type plain-listener. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The console's plain listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "plain-listenerType", propOrder = {"port"})
public class PlainListenerType extends JeusBinding {

    @XmlElement(name = "port")
    protected Integer port;

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public boolean isSetPort() {
        return (this.port != null);
    }
}
