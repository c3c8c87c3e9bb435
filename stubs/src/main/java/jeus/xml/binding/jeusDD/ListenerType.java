/* Stand-in for the host application server's API: JAXB binding of the descriptor type listener. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listenerType", propOrder = {"port", "ssl", "threadPool"})
public class ListenerType extends JeusBinding {

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "ssl")
    protected SecuritySslType ssl;

    @XmlElement(name = "thread-pool")
    protected PoolingType threadPool;

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public boolean isSetPort() {
        return (this.port != null);
    }

    public SecuritySslType getSsl() {
        return ssl;
    }

    public void setSsl(SecuritySslType value) {
        this.ssl = value;
    }

    public boolean isSetSsl() {
        return (this.ssl != null);
    }

    public PoolingType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(PoolingType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }
}
