/* Stand-in for the host application server's API: JAXB binding of the descriptor type url-entry. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A URL resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "url-entryType", propOrder = {"exportName", "url"})
public class UrlEntryType extends JeusBinding {

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "url")
    protected String url;

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public UrlEntryType cloneUrlEntryType() {
        return (UrlEntryType) cloneType();
    }
}
