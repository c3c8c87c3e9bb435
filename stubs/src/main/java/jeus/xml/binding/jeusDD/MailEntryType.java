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

    public boolean isSetExportName() {
        return (this.exportName != null);
    }

    public void unsetExportName() {
        this.exportName = null;
    }

    public List<MailPropertyType> getMailProperty() {
        if (mailProperty == null) {
            mailProperty = new ArrayList<MailPropertyType>();
        }
        return this.mailProperty;
    }

    public boolean isSetMailProperty() {
        return ((this.mailProperty != null) && (!this.mailProperty.isEmpty()));
    }

    public void unsetMailProperty() {
        this.mailProperty = null;
    }
}
