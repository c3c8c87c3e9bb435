/* Stand-in for the host application server's API: JAXB binding of the descriptor type repository-service. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Where a security domain keeps its accounts or policies.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "repository-serviceType", propOrder = {"xmlFileRepository", "databaseRepository", "customRepository"})
public class RepositoryServiceType extends JeusBinding {

    @XmlElement(name = "xml-file-repository")
    protected XmlFileRepositoryType xmlFileRepository;

    @XmlElement(name = "database-repository")
    protected DatabaseRepositoryType databaseRepository;

    @XmlElement(name = "custom-repository")
    protected SecurityServiceType customRepository;

    public XmlFileRepositoryType getXmlFileRepository() {
        return xmlFileRepository;
    }

    public void setXmlFileRepository(XmlFileRepositoryType value) {
        this.xmlFileRepository = value;
    }

    public boolean isSetXmlFileRepository() {
        return (this.xmlFileRepository != null);
    }

    public DatabaseRepositoryType getDatabaseRepository() {
        return databaseRepository;
    }

    public void setDatabaseRepository(DatabaseRepositoryType value) {
        this.databaseRepository = value;
    }

    public boolean isSetDatabaseRepository() {
        return (this.databaseRepository != null);
    }

    public SecurityServiceType getCustomRepository() {
        return customRepository;
    }

    public void setCustomRepository(SecurityServiceType value) {
        this.customRepository = value;
    }

    public boolean isSetCustomRepository() {
        return (this.customRepository != null);
    }
}
