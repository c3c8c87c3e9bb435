package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.ClusterDsType;

/**
 * Serializable snapshot of a cluster data source, read once at construction. The data source id
 * is the cluster-ds's id, or its export name when the id is null.
 */
public class ClusterDsView implements Serializable {
	private ObjectName objectName;
	private String dataSourceId;
	private String exportName;
	private boolean registered;

	public ClusterDsView(ObjectName objectName, ClusterDsType cds, boolean registered) {
		this.objectName = objectName;
		this.exportName = cds.getExportName();
		this.dataSourceId = cds.getDataSourceId() == null ? exportName : cds.getDataSourceId();
		this.registered = registered;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getDataSourceId() {
		return dataSourceId;
	}

	public String getExportName() {
		return exportName;
	}

	/**
	 * @return whether the cluster data source is bound in the JDBC resource service
	 */
	public boolean isRegistered() {
		return registered;
	}
}
