/* Stand-in for the host application server's API: JAXB binding of the descriptor type login-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The login services of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "login-serviceType", propOrder = {"jaasLoginConfig", "customLoginService"})
public class LoginServiceType extends JeusBinding {

    @XmlElement(name = "jaas-login-config")
    protected JaasLoginConfigType jaasLoginConfig;

    @XmlElement(name = "custom-login-service")
    protected SecurityServiceType customLoginService;

    public JaasLoginConfigType getJaasLoginConfig() {
        return jaasLoginConfig;
    }

    public void setJaasLoginConfig(JaasLoginConfigType value) {
        this.jaasLoginConfig = value;
    }

    public boolean isSetJaasLoginConfig() {
        return (this.jaasLoginConfig != null);
    }

    public SecurityServiceType getCustomLoginService() {
        return customLoginService;
    }

    public void setCustomLoginService(SecurityServiceType value) {
        this.customLoginService = value;
    }

    public boolean isSetCustomLoginService() {
        return (this.customLoginService != null);
    }
}
