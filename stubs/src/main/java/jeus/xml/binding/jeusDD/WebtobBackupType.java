/* Stand-in for the host application server's API: JAXB binding of the descriptor type webtob-backup. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A backup web server of a web server connector listener.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webtob-backupType", propOrder = {"webtobAddress", "port", "threadPool"})
public class WebtobBackupType extends JeusBinding {

    @XmlElement(name = "webtob-address")
    protected String webtobAddress;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "thread-pool")
    protected ThreadPoolType threadPool;

    public String getWebtobAddress() {
        return webtobAddress;
    }

    public void setWebtobAddress(String value) {
        this.webtobAddress = value;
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

    public boolean isSetWebtobAddress() {
        return (this.webtobAddress != null);
    }

    public boolean isSetPort() {
        return (this.port != null);
    }
}
