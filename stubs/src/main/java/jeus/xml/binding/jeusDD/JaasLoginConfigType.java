/* Stand-in for the host application server's API: JAXB binding of the descriptor type jaas-login-config. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The login modules of a JAAS login.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jaas-login-configType", propOrder = {"loginModule"})
public class JaasLoginConfigType extends JeusBinding {

    @XmlElement(name = "login-module")
    protected List<LoginModuleType> loginModule;

    public List<LoginModuleType> getLoginModule() {
        if (loginModule == null) {
            loginModule = new ArrayList<LoginModuleType>();
        }
        return this.loginModule;
    }
}
