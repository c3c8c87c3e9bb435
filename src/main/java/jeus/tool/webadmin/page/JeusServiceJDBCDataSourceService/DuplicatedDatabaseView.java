package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DatabaseType;

/**
 * Serializable snapshot of a data source whose key (id, or export name when the id is null) an
 * earlier entry already uses. Read once at construction.
 */
public class DuplicatedDatabaseView implements Serializable {
	private ObjectName objectName;
	private String dataSourceId;
	private String exportName;
	private String vendor;

	public DuplicatedDatabaseView(ObjectName objectName, DatabaseType db) {
		this.objectName = objectName;
		this.exportName = db.getExportName();
		this.dataSourceId = db.getDataSourceId() == null ? exportName : db.getDataSourceId();
		this.vendor = db.getVendor();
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
}
