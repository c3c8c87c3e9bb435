/*
 * Serializable snapshot of a cluster data source for display: the constructor copies the export
 * name and pre-connection flag out of a ClusterDsType and keeps them with the given ObjectName,
 * exposing all three through read-only getters.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ClusterDsType;

public class ClusterDsView implements Serializable {
    private ObjectName objectName;
    private String exportName;
    private boolean isPreConn;

    /**
     * @return Returns the objectName.
     */
    public ObjectName getObjectName() {
        return objectName;
    }

    /**
     * @return Returns the exportName.
     */
    public String getExportName() {
        return exportName;
    }

    public boolean isIsPreConn() {
        return isPreConn;
    }

    public ClusterDsView(ObjectName objectName, ClusterDsType cds) {
        super();
        this.objectName = objectName;
        this.exportName = cds.getExportName();
        this.isPreConn = cds.isIsPreConn();
    }
}
