/* Stand-in for the host application server's API: JAXB binding of the descriptor type naming-server. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's naming server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "naming-serverType", propOrder = {"server", "local"})
public class NamingServerType extends JeusBinding {

    @XmlElement(name = "server")
    protected JnsServerType server;

    @XmlElement(name = "local")
    protected LocalType local;

    public JnsServerType getServer() {
        return server;
    }

    public void setServer(JnsServerType value) {
        this.server = value;
    }

    public LocalType getLocal() {
        return local;
    }

    public void setLocal(LocalType value) {
        this.local = value;
    }
}
