/* Stand-in for the host application server's API: JAXB binding of the descriptor type url-source. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's URL resources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "url-sourceType", propOrder = {"urlEntry"})
public class UrlSourceType extends JeusBinding {

    @XmlElement(name = "url-entry")
    protected List<UrlEntryType> urlEntry;

    public List<UrlEntryType> getUrlEntry() {
        if (urlEntry == null) {
            urlEntry = new ArrayList<UrlEntryType>();
        }
        return this.urlEntry;
    }
}
