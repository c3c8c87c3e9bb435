/* Stand-in for the host application server's API: JAXB binding of the descriptor type cluster-ds. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A cluster data source: data sources that stand in for each other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cluster-dsType", propOrder = {"dataSourceId", "exportName", "isPreConn", "useFailback", "dataSource"})
public class ClusterDsType extends JeusBinding {

    @XmlElement(name = "data-source-id")
    protected String dataSourceId;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "is-pre-conn")
    protected Boolean isPreConn;

    @XmlElement(name = "use-failback")
    protected Boolean useFailback;

    @XmlElement(name = "data-source")
    protected List<String> dataSource;

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String value) {
        this.dataSourceId = value;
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

    public Boolean isIsPreConn() {
        return isPreConn;
    }

    public Boolean getDefaultIsPreConn() {
        return Boolean.FALSE;
    }

    public boolean isSetIsPreConn() {
        return (this.isPreConn != null);
    }

    public Boolean isUseFailback() {
        return useFailback;
    }

    public Boolean getDefaultUseFailback() {
        return Boolean.TRUE;
    }

    public void setUseFailback(Boolean value) {
        this.useFailback = value;
    }

    public boolean isSetUseFailback() {
        return (this.useFailback != null);
    }

    public List<String> getDataSource() {
        if (dataSource == null) {
            dataSource = new ArrayList<String>();
        }
        return this.dataSource;
    }
}
