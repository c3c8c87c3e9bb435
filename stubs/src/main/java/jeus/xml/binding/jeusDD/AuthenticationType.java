/* Stand-in for the host application server's API: JAXB binding of the descriptor type authentication. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The authentication services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticationType", propOrder = {"repositoryService", "customAuthenticationService"})
public class AuthenticationType extends JeusBinding {

    @XmlElement(name = "repository-service")
    protected RepositoryServiceType repositoryService;

    @XmlElement(name = "custom-authentication-service")
    protected SecurityServiceType customAuthenticationService;

    public RepositoryServiceType getRepositoryService() {
        return repositoryService;
    }

    public void setRepositoryService(RepositoryServiceType value) {
        this.repositoryService = value;
    }

    public boolean isSetRepositoryService() {
        return (this.repositoryService != null);
    }

    public SecurityServiceType getCustomAuthenticationService() {
        return customAuthenticationService;
    }

    public void setCustomAuthenticationService(SecurityServiceType value) {
        this.customAuthenticationService = value;
    }

    public boolean isSetCustomAuthenticationService() {
        return (this.customAuthenticationService != null);
    }
}
