/* Stand-in for the host application server's API: JAXB binding of the descriptor type context-group. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A context group of a web engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "context-groupType", propOrder = {"groupName", "encoding", "jspEngine", "sessionConfig", "responseHeader", "logging", "webserverConnection", "virtualHost"})
public class ContextGroupType extends JeusBinding {

    @XmlElement(name = "group-name")
    protected String groupName;

    @XmlElement(name = "encoding")
    protected EncodingType encoding;

    @XmlElement(name = "jsp-engine")
    protected JspEngineType jspEngine;

    @XmlElement(name = "session-config")
    protected SessionConfigType sessionConfig;

    @XmlElement(name = "response-header")
    protected ResponseHeaderType responseHeader;

    @XmlElement(name = "logging")
    protected LoggingType logging;

    @XmlElement(name = "webserver-connection")
    protected WebserverConnectionType webserverConnection;

    @XmlElement(name = "virtual-host")
    protected List<VirtualHostType> virtualHost;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public EncodingType getEncoding() {
        return encoding;
    }

    public void setEncoding(EncodingType value) {
        this.encoding = value;
    }

    public JspEngineType getJspEngine() {
        return jspEngine;
    }

    public void setJspEngine(JspEngineType value) {
        this.jspEngine = value;
    }

    public SessionConfigType getSessionConfig() {
        return sessionConfig;
    }

    public void setSessionConfig(SessionConfigType value) {
        this.sessionConfig = value;
    }

    public ResponseHeaderType getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeaderType value) {
        this.responseHeader = value;
    }

    public LoggingType getLogging() {
        return logging;
    }

    public void setLogging(LoggingType value) {
        this.logging = value;
    }

    public boolean isSetLogging() {
        return (this.logging != null);
    }

    public WebserverConnectionType getWebserverConnection() {
        return webserverConnection;
    }

    public void setWebserverConnection(WebserverConnectionType value) {
        this.webserverConnection = value;
    }

    public List<VirtualHostType> getVirtualHost() {
        if (virtualHost == null) {
            virtualHost = new ArrayList<VirtualHostType>();
        }
        return this.virtualHost;
    }

    public boolean isSetGroupName() {
        return (this.groupName != null);
    }
}
