/* Stand-in for the host application server's API: JAXB binding of the descriptor type tmax-listener. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A Tmax listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tmax-listenerType", propOrder = {"listenerId", "port", "tmaxAddress", "threadPool"})
public class TmaxListenerType extends JeusBinding {

    @XmlElement(name = "listener-id")
    protected String listenerId;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "tmax-address")
    protected String tmaxAddress;

    @XmlElement(name = "thread-pool")
    protected ThreadPoolType threadPool;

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

    public String getTmaxAddress() {
        return tmaxAddress;
    }

    public String getDefaultTmaxAddress() {
        return "127.0.0.1";
    }

    public void setTmaxAddress(String value) {
        this.tmaxAddress = value;
    }

    public boolean isSetTmaxAddress() {
        return (this.tmaxAddress != null);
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

    public boolean isSetListenerId() {
        return (this.listenerId != null);
    }

    public boolean isSetPort() {
        return (this.port != null);
    }
}
