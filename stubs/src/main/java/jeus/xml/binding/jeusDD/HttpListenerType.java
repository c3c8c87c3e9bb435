/* Stand-in for the host application server's API: JAXB binding of the descriptor type http-listener. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * An HTTP listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "http-listenerType", propOrder = {"listenerId", "port", "outputBufferSize", "threadPool", "sslConfig"})
public class HttpListenerType extends JeusBinding {

    @XmlElement(name = "listener-id")
    protected String listenerId;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "output-buffer-size")
    protected Integer outputBufferSize;

    @XmlElement(name = "thread-pool")
    protected ThreadPoolType threadPool;

    @XmlElement(name = "ssl-config")
    protected SslConfigType sslConfig;

    public String getListenerId() {
        return listenerId;
    }

    public void setListenerId(String value) {
        this.listenerId = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public ThreadPoolType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(ThreadPoolType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }

    public SslConfigType getSslConfig() {
        return sslConfig;
    }

    public void setSslConfig(SslConfigType value) {
        this.sslConfig = value;
    }

    public boolean isSetSslConfig() {
        return (this.sslConfig != null);
    }

    public boolean isSetListenerId() {
        return (this.listenerId != null);
    }

    public boolean isSetPort() {
        return (this.port != null);
    }
}
