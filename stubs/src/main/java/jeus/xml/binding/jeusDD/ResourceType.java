/* Stand-in for the host application server's API: JAXB binding of the descriptor type resource. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The resources the node offers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resourceType", propOrder = {"dataSource", "mailSource", "urlSource", "externalSource", "externalResource"})
public class ResourceType extends JeusBinding {

    @XmlElement(name = "data-source")
    protected DataSourceType dataSource;

    @XmlElement(name = "mail-source")
    protected MailSourceType mailSource;

    @XmlElement(name = "url-source")
    protected UrlSourceType urlSource;

    @XmlElement(name = "external-source")
    protected ExternalSourceType externalSource;

    @XmlElement(name = "external-resource")
    protected List<ExternalResourceType> externalResource;

    public DataSourceType getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSourceType value) {
        this.dataSource = value;
    }

    public boolean isSetDataSource() {
        return (this.dataSource != null);
    }

    public MailSourceType getMailSource() {
        return mailSource;
    }

    public void setMailSource(MailSourceType value) {
        this.mailSource = value;
    }

    public boolean isSetMailSource() {
        return (this.mailSource != null);
    }

    public UrlSourceType getUrlSource() {
        return urlSource;
    }

    public void setUrlSource(UrlSourceType value) {
        this.urlSource = value;
    }

    public boolean isSetUrlSource() {
        return (this.urlSource != null);
    }

    public ExternalSourceType getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(ExternalSourceType value) {
        this.externalSource = value;
    }

    public boolean isSetExternalSource() {
        return (this.externalSource != null);
    }

    public List<ExternalResourceType> getExternalResource() {
        if (externalResource == null) {
            externalResource = new ArrayList<ExternalResourceType>();
        }
        return this.externalResource;
    }

    public boolean isSetExternalResource() {
        return ((this.externalResource != null) && (!this.externalResource.isEmpty()));
    }
}
