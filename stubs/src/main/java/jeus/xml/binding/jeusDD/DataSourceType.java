/* Stand-in for the host application server's API: JAXB binding of the descriptor type data-source. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's data sources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "data-sourceType", propOrder = {"database", "clusterDs"})
public class DataSourceType extends JeusBinding {

    @XmlElement(name = "database")
    protected List<DatabaseType> database;

    @XmlElement(name = "cluster-ds")
    protected List<ClusterDsType> clusterDs;

    public List<DatabaseType> getDatabase() {
        if (database == null) {
            database = new ArrayList<DatabaseType>();
        }
        return this.database;
    }

    public List<ClusterDsType> getClusterDs() {
        if (clusterDs == null) {
            clusterDs = new ArrayList<ClusterDsType>();
        }
        return this.clusterDs;
    }
}
