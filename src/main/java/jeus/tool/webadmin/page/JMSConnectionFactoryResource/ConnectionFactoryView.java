/*
 * Holds one connection factory row for listing: its object name, name, export name and type, each
 * available through a getter, with a null export name replaced by the name.
 */
package jeus.tool.webadmin.page.JMSConnectionFactoryResource;

import java.io.Serializable;

import javax.management.ObjectName;

public class ConnectionFactoryView implements Serializable
{
	private ObjectName objectName;
	private String name;
	private String exportName;
	private String type;

    public ConnectionFactoryView(ObjectName objectName, String name, String exportName, String type)
	{
		this.objectName = objectName;
		this.name = name;
		// Only null falls back to the name; an empty export name is kept as given.
		if(exportName == null) this.exportName = name;
		else this.exportName = exportName;
		this.type = type;
	}

	public ObjectName getObjectName()
	{
		return objectName;
	}

	public String getName()
	{
		return name;
	}

	public String getExportName()
	{
		return exportName;
	}

	public String getType()
	{
		return type;
	}
}
