/* Stand-in for the host application server's API: JAXB binding of the descriptor type webtob-listener. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A web server connector listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webtob-listenerType", propOrder = {"listenerId", "port", "webtobAddress", "threadPool", "webtobBackup"})
public class WebtobListenerType extends JeusBinding {

    @XmlElement(name = "listener-id")
    protected String listenerId;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "webtob-address")
    protected String webtobAddress;

    @XmlElement(name = "thread-pool")
    protected ThreadPoolType threadPool;

    @XmlElement(name = "webtob-backup")
    protected List<WebtobBackupType> webtobBackup;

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

    public String getWebtobAddress() {
        return webtobAddress;
    }

    public String getDefaultWebtobAddress() {
        return "127.0.0.1";
    }

    public void setWebtobAddress(String value) {
        this.webtobAddress = value;
    }

    public boolean isSetWebtobAddress() {
        return (this.webtobAddress != null);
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

    public List<WebtobBackupType> getWebtobBackup() {
        if (webtobBackup == null) {
            webtobBackup = new ArrayList<WebtobBackupType>();
        }
        return this.webtobBackup;
    }

    public boolean isSetListenerId() {
        return (this.listenerId != null);
    }

    public boolean isSetPort() {
        return (this.port != null);
    }
}
