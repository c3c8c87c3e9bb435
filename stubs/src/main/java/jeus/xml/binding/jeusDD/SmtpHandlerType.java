/* Stand-in for the host application server's API: JAXB binding of the descriptor type smtp-handler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A handler sending mail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "smtp-handlerType", propOrder = {"smtpHostAddress", "fromAddress", "toAddress", "ccAddress", "bccAddress", "sendForAllMessages"})
public class SmtpHandlerType extends CommonHandlerType {

    @XmlElement(name = "smtp-host-address")
    protected String smtpHostAddress;

    @XmlElement(name = "from-address")
    protected String fromAddress;

    @XmlElement(name = "to-address")
    protected String toAddress;

    @XmlElement(name = "cc-address")
    protected String ccAddress;

    @XmlElement(name = "bcc-address")
    protected String bccAddress;

    @XmlElement(name = "send-for-all-messages")
    protected Boolean sendForAllMessages;

    public String getSmtpHostAddress() {
        return smtpHostAddress;
    }

    public void setSmtpHostAddress(String value) {
        this.smtpHostAddress = value;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String value) {
        this.fromAddress = value;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String value) {
        this.toAddress = value;
    }

    public String getCcAddress() {
        return ccAddress;
    }

    public void setCcAddress(String value) {
        this.ccAddress = value;
    }

    public String getBccAddress() {
        return bccAddress;
    }

    public void setBccAddress(String value) {
        this.bccAddress = value;
    }

    public Boolean isSendForAllMessages() {
        return sendForAllMessages;
    }

    public void setSendForAllMessages(Boolean value) {
        this.sendForAllMessages = value;
    }
}
