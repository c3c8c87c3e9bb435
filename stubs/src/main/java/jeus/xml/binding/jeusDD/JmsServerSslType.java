/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-server-ssl. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The SSL settings of a JMS server channel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-server-sslType", propOrder = {"clientAuth"})
public class JmsServerSslType extends JeusBinding {

    @XmlElement(name = "client-auth")
    protected ClientAuthType clientAuth;

    public ClientAuthType getClientAuth() {
        return clientAuth;
    }

    public void setClientAuth(ClientAuthType value) {
        this.clientAuth = value;
    }

    public boolean isSetClientAuth() {
        return (this.clientAuth != null);
    }
}
