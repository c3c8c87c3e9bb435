/* Stand-in for the host application server's API: JAXB binding of the descriptor type session-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Session settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "session-configType", propOrder = {"distributable", "sessionCookie", "centralSessionServer", "distributedSessionServer"})
public class SessionConfigType extends JeusBinding {

    @XmlElement(name = "distributable")
    protected Boolean distributable;

    @XmlElement(name = "session-cookie")
    protected SessionCookieType sessionCookie;

    @XmlElement(name = "central-session-server")
    protected CentralSessionServerType centralSessionServer;

    @XmlElement(name = "distributed-session-server")
    protected DistributedSessionServerType distributedSessionServer;

    public Boolean isDistributable() {
        return distributable;
    }

    public void setDistributable(Boolean value) {
        this.distributable = value;
    }

    public boolean isSetDistributable() {
        return (this.distributable != null);
    }

    public SessionCookieType getSessionCookie() {
        return sessionCookie;
    }

    public void setSessionCookie(SessionCookieType value) {
        this.sessionCookie = value;
    }

    public boolean isSetSessionCookie() {
        return (this.sessionCookie != null);
    }

    public boolean isSetCentralSessionServer() {
        return (this.centralSessionServer != null);
    }

    public boolean isSetDistributedSessionServer() {
        return (this.distributedSessionServer != null);
    }
}
