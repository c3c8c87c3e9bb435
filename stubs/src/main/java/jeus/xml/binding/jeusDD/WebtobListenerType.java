/* Stand-in for the host application server's API: JAXB binding of the descriptor type webtob-listener. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A web server connector listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webtob-listenerType", propOrder = {"listenerId", "port", "webtobAddress", "threadPool"})
public class WebtobListenerType extends JeusBinding {

    @XmlElement(name = "listener-id")
    protected String listenerId;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "webtob-address")
    protected String webtobAddress;

    @XmlElement(name = "thread-pool")
    protected ThreadPoolType threadPool;

    public String getListenerId() {
        return listenerId;
    }

    public void setListenerId(String value) {
        this.listenerId = value;
    }

    public boolean isSetListenerId() {
        return (this.listenerId != null);
    }

    public void unsetListenerId() {
        this.listenerId = null;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public boolean isSetPort() {
        return (this.port != null);
    }

    public void unsetPort() {
        this.port = null;
    }

    public String getWebtobAddress() {
        return webtobAddress;
    }

    public void setWebtobAddress(String value) {
        this.webtobAddress = value;
    }

    public boolean isSetWebtobAddress() {
        return (this.webtobAddress != null);
    }

    public void unsetWebtobAddress() {
        this.webtobAddress = null;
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

    public void unsetThreadPool() {
        this.threadPool = null;
    }
}
