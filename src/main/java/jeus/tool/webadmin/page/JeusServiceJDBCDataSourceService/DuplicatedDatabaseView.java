package jeus.tool.webadmin.page.JeusServiceJDBCDataSourceService;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.DatabaseType;

/**
 * Serializable snapshot of a data source whose key (id, or export name when the id is null) an
 * earlier entry already uses. Read once at construction; it is never looked up as bound.
 */
public class DuplicatedDatabaseView extends DatabaseView {
	public DuplicatedDatabaseView(ObjectName objectName, DatabaseType db) {
		super(objectName, db, false);
	}
}
