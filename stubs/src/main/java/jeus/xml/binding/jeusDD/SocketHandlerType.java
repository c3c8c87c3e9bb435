/* Stand-in for the host application server's API: JAXB binding of the descriptor type socket-handler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A handler writing to a socket.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "socket-handlerType", propOrder = {"address", "port"})
public class SocketHandlerType extends CommonHandlerType {

    @XmlElement(name = "address")
    protected String address;

    @XmlElement(name = "port")
    protected Integer port;

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }
}
