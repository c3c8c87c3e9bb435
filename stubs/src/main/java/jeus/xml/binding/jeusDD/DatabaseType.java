/* Stand-in for the host application server's API: JAXB binding of the descriptor type database. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A data source.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "databaseType", propOrder = {"vendor", "exportName", "dataSourceId", "dataSourceClassName", "dataSourceType", "serverName", "portNumber", "databaseName", "user", "password", "property", "connectionPool"})
public class DatabaseType extends JeusBinding {

    @XmlElement(name = "vendor")
    protected String vendor;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "data-source-id")
    protected String dataSourceId;

    @XmlElement(name = "data-source-class-name")
    protected String dataSourceClassName;

    @XmlElement(name = "data-source-type")
    protected String dataSourceType;

    @XmlElement(name = "server-name")
    protected String serverName;

    @XmlElement(name = "port-number")
    protected Integer portNumber;

    @XmlElement(name = "database-name")
    protected String databaseName;

    @XmlElement(name = "user")
    protected String user;

    @XmlElement(name = "password")
    protected String password;

    @XmlElement(name = "property")
    protected List<PropertyType> property;

    @XmlElement(name = "connection-pool")
    protected ConnectionPoolType connectionPool;

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String value) {
        this.vendor = value;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String value) {
        this.dataSourceId = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer value) {
        this.portNumber = value;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String value) {
        this.databaseName = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    public void unsetProperty() {
        this.property = null;
    }
}
