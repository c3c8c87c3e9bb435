/* Stand-in for the host application server's API: JAXB binding of the descriptor type mail-entry. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A mail resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mail-entryType", propOrder = {"exportName", "mailProperty"})
public class MailEntryType extends JeusBinding {

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "mail-property")
    protected List<MailPropertyType> mailProperty;

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public List<MailPropertyType> getMailProperty() {
        if (mailProperty == null) {
            mailProperty = new ArrayList<MailPropertyType>();
        }
        return this.mailProperty;
    }

    public void unsetMailProperty() {
        this.mailProperty = null;
    }

    public MailEntryType cloneMailEntryType() {
        return (MailEntryType) cloneType();
    }
}
