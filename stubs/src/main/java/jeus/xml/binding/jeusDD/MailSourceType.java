/* Stand-in for the host application server's API: JAXB binding of the descriptor type mail-source. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's mail resources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mail-sourceType", propOrder = {"mailEntry"})
public class MailSourceType extends JeusBinding {

    @XmlElement(name = "mail-entry")
    protected List<MailEntryType> mailEntry;

    public List<MailEntryType> getMailEntry() {
        if (mailEntry == null) {
            mailEntry = new ArrayList<MailEntryType>();
        }
        return this.mailEntry;
    }
}
