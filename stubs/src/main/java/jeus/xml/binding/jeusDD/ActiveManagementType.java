/* Stand-in for the host application server's API: JAXB binding of the descriptor type active-management. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Active management of an EJB engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "active-managementType", propOrder = {"emailNotify"})
public class ActiveManagementType extends JeusBinding {

    @XmlElement(name = "email-notify")
    protected SmtpSenderType emailNotify;

    public SmtpSenderType getEmailNotify() {
        return emailNotify;
    }

    public void setEmailNotify(SmtpSenderType value) {
        this.emailNotify = value;
    }

    public boolean isSetEmailNotify() {
        return (this.emailNotify != null);
    }
}
