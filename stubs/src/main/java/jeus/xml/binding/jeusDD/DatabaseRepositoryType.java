/* Stand-in for the host application server's API: JAXB binding of the descriptor type database-repository. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A repository in a database.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "database-repositoryType", propOrder = {"datasourceExportName", "dbdriverConfig"})
public class DatabaseRepositoryType extends JeusBinding {

    @XmlElement(name = "datasource-export-name")
    protected String datasourceExportName;

    @XmlElement(name = "dbdriver-config")
    protected DbdriverConfigType dbdriverConfig;

    public String getDatasourceExportName() {
        return datasourceExportName;
    }

    public void setDatasourceExportName(String value) {
        this.datasourceExportName = value;
    }

    public boolean isSetDatasourceExportName() {
        return (this.datasourceExportName != null);
    }

    public DbdriverConfigType getDbdriverConfig() {
        return dbdriverConfig;
    }

    public void setDbdriverConfig(DbdriverConfigType value) {
        this.dbdriverConfig = value;
    }

    public boolean isSetDbdriverConfig() {
        return (this.dbdriverConfig != null);
    }
}
