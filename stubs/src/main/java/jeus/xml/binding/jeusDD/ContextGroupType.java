/* Stand-in for the host application server's API: JAXB binding of the descriptor type context-group. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A context group of a web engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "context-groupType", propOrder = {"groupName", "webserverConnection"})
public class ContextGroupType extends JeusBinding {

    @XmlElement(name = "group-name")
    protected String groupName;

    @XmlElement(name = "webserver-connection")
    protected WebserverConnectionType webserverConnection;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String value) {
        this.groupName = value;
    }

    public boolean isSetGroupName() {
        return (this.groupName != null);
    }

    public void unsetGroupName() {
        this.groupName = null;
    }

    public WebserverConnectionType getWebserverConnection() {
        return webserverConnection;
    }

    public void setWebserverConnection(WebserverConnectionType value) {
        this.webserverConnection = value;
    }

    public boolean isSetWebserverConnection() {
        return (this.webserverConnection != null);
    }

    public void unsetWebserverConnection() {
        this.webserverConnection = null;
    }
}
