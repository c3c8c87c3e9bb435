/* Stand-in for the host application server's API: JAXB binding of the descriptor type authorization. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The authorization services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authorizationType", propOrder = {"repositoryService", "jaccService", "customAuthorizationService"})
public class AuthorizationType extends JeusBinding {

    @XmlElement(name = "repository-service")
    protected RepositoryServiceType repositoryService;

    @XmlElement(name = "jacc-service")
    protected EmptyType jaccService;

    @XmlElement(name = "custom-authorization-service")
    protected SecurityServiceType customAuthorizationService;

    public RepositoryServiceType getRepositoryService() {
        return repositoryService;
    }

    public void setRepositoryService(RepositoryServiceType value) {
        this.repositoryService = value;
    }

    public boolean isSetRepositoryService() {
        return (this.repositoryService != null);
    }

    public void setJaccService(EmptyType value) {
        this.jaccService = value;
    }

    public boolean isSetJaccService() {
        return (this.jaccService != null);
    }

    public SecurityServiceType getCustomAuthorizationService() {
        return customAuthorizationService;
    }

    public void setCustomAuthorizationService(SecurityServiceType value) {
        this.customAuthorizationService = value;
    }

    public boolean isSetCustomAuthorizationService() {
        return (this.customAuthorizationService != null);
    }
}
