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
@XmlType(name = "databaseType", propOrder = {"vendor", "exportName", "dataSourceClassName", "dataSourceType", "serverName", "portNumber", "databaseName", "user", "password", "property"})
public class DatabaseType extends JeusBinding {

    @XmlElement(name = "vendor")
    protected String vendor;

    @XmlElement(name = "export-name")
    protected String exportName;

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

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String value) {
        this.vendor = value;
    }

    public boolean isSetVendor() {
        return (this.vendor != null);
    }

    public void unsetVendor() {
        this.vendor = null;
    }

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

    public String getDataSourceClassName() {
        return dataSourceClassName;
    }

    public void setDataSourceClassName(String value) {
        this.dataSourceClassName = value;
    }

    public boolean isSetDataSourceClassName() {
        return (this.dataSourceClassName != null);
    }

    public void unsetDataSourceClassName() {
        this.dataSourceClassName = null;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(String value) {
        this.dataSourceType = value;
    }

    public boolean isSetDataSourceType() {
        return (this.dataSourceType != null);
    }

    public void unsetDataSourceType() {
        this.dataSourceType = null;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    public boolean isSetServerName() {
        return (this.serverName != null);
    }

    public void unsetServerName() {
        this.serverName = null;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer value) {
        this.portNumber = value;
    }

    public boolean isSetPortNumber() {
        return (this.portNumber != null);
    }

    public void unsetPortNumber() {
        this.portNumber = null;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String value) {
        this.databaseName = value;
    }

    public boolean isSetDatabaseName() {
        return (this.databaseName != null);
    }

    public void unsetDatabaseName() {
        this.databaseName = null;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public boolean isSetUser() {
        return (this.user != null);
    }

    public void unsetUser() {
        this.user = null;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }

    public void unsetPassword() {
        this.password = null;
    }

    public List<PropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    public boolean isSetProperty() {
        return ((this.property != null) && (!this.property.isEmpty()));
    }

    public void unsetProperty() {
        this.property = null;
    }
}
