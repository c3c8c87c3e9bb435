/* Stand-in for the host application server's API: JAXB binding of the descriptor type login-module. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JAAS login module.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "login-moduleType", propOrder = {"loginModuleClassname", "controlFlag", "option"})
public class LoginModuleType extends JeusBinding {

    @XmlElement(name = "login-module-classname")
    protected String loginModuleClassname;

    @XmlElement(name = "control-flag")
    protected ControlFlagType controlFlag;

    @XmlElement(name = "option")
    protected List<OptionType> option;

    public String getLoginModuleClassname() {
        return loginModuleClassname;
    }

    public void setLoginModuleClassname(String value) {
        this.loginModuleClassname = value;
    }

    public ControlFlagType getControlFlag() {
        return controlFlag;
    }

    public void setControlFlag(ControlFlagType value) {
        this.controlFlag = value;
    }

    public List<OptionType> getOption() {
        if (option == null) {
            option = new ArrayList<OptionType>();
        }
        return this.option;
    }
}
