/* Stand-in for the host application server's API: JAXB binding of the descriptor type service-config. */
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
@XmlType(name = "service-configType", propOrder = {"name", "serverAddress", "port", "serverUrl", "useSsl", "sslConfiguration", "blockingSocket", "connectionTimeout"})
public class ServiceConfig extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "server-address")
    protected String serverAddress;

    @XmlElement(name = "port")
    protected Integer port;

    @XmlElement(name = "server-url")
    protected String serverUrl;

    @XmlElement(name = "use-ssl")
    protected Boolean useSsl;

    @XmlElement(name = "ssl-configuration")
    protected JmsServerSslType sslConfiguration;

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

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String value) {
        this.serverAddress = value;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer value) {
        this.port = value;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String value) {
        this.serverUrl = value;
    }

    public boolean isSetServerUrl() {
        return (this.serverUrl != null);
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

    public JmsServerSslType getSslConfiguration() {
        return sslConfiguration;
    }

    public void setSslConfiguration(JmsServerSslType value) {
        this.sslConfiguration = value;
    }

    public boolean isSetSslConfiguration() {
        return (this.sslConfiguration != null);
    }
}
