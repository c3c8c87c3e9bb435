package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DatabaseType;

/**
 * Serializable snapshot of a data source, read once at construction. The data source id is the
 * database's id, or its export name when the id is null; it is the key the page's listeners take.
 */
public class DatabaseView implements Serializable {
	private ObjectName objectName;
	private String dataSourceId;
	private String exportName;
	private String vendor;
	private boolean registered;

	public DatabaseView(ObjectName objectName, DatabaseType db, boolean registered) {
		this.objectName = objectName;
		this.exportName = db.getExportName();
		this.dataSourceId = db.getDataSourceId() == null ? exportName : db.getDataSourceId();
		this.vendor = db.getVendor();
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

	public String getVendor() {
		return vendor;
	}

	/**
	 * @return whether the data source is bound in the JDBC resource service
	 */
	public boolean isRegistered() {
		return registered;
	}
}
