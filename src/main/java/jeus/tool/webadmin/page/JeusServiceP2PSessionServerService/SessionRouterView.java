/*
 * Serializable row for one session router in the configuration page's list, holding its MBean
 * object name and descriptor attributes. The engine name is read from the object name's "name" key
 * at construction, and location and groups stay null unless the page sets them.
 */
package jeus.tool.webadmin.page.JeusServiceP2PSessionServerService;

import java.io.Serializable;

import javax.management.ObjectName;

public class SessionRouterView implements Serializable
{
	private ObjectName objectName;
	private String engineName;
	private String location;
	private String replicationGroup;
	private String backupGroup;
	
	/**
	 * The engine name comes from the same "name" key that ConfigurationPage matches against
	 * descriptor engine names.
	 */
	public SessionRouterView(ObjectName objectName)
	{
		this.objectName = objectName;
		this.engineName = objectName.getKeyProperty("name");
	}
	
	public ObjectName getObjectName()
	{
		return objectName;
	}
	
	/**
	 * Replacing the object name does not update engineName; that must be set separately.
	 */
	public void setObjectName(ObjectName objectName)
	{
		this.objectName = objectName;
	}

	public String getEngineName()
	{
		return engineName;
	}

	public void setEngineName(String name)
	{
		this.engineName = name;
	}
	
	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setReplicationGroup(String replicationGroup)
	{
		this.replicationGroup = replicationGroup;
	}
	
	public void setBackupGroup(String backupGroup)
	{
		this.backupGroup = backupGroup;
	}

	public String getLocation()
	{
		return location;
	}

	public String getBackupGroup()
	{
		return backupGroup;
	}

	public String getReplicationGroup()
	{
		return replicationGroup;
	}
}
