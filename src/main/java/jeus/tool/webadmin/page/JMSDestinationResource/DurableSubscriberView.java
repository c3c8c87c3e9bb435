/*
 * Serializable holder for one durable subscriber's MBean name and the values the page shows for
 * it, given all at once or filled in through the setters after the one-argument constructor.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;

import javax.management.ObjectName;

public class DurableSubscriberView implements Serializable
{
	private ObjectName objectName;

	/**
	 * Taken from the name key property of the object name, so a null object name makes either
	 * constructor throw NullPointerException.
	 */
	private String uniqueId;
	private String name;
	private String clientId;
	private int remainings;
	private String selector;

	public DurableSubscriberView(ObjectName objectName, String name, String clientId, int remainings, String selector)
	{
		this.objectName = objectName;
		this.uniqueId = objectName.getKeyProperty("name");
		this.name = name;
		this.clientId = clientId;
		this.remainings = remainings;
		this.selector = selector;
	}
	
	/**
	 * Leaves name, client id and selector null and remainings at zero until the setters run.
	 */
	public DurableSubscriberView(ObjectName objectName)
	{
		this.objectName = objectName;
		this.uniqueId = objectName.getKeyProperty("name");
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public void setRemainings(int remainings)
	{
		this.remainings = remainings;
	}

	public void setSelector(String selector)
	{
		this.selector = selector;
	}

	public ObjectName getObjectName()
	{
		return objectName;
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public String getName()
	{
		return name;
	}

	public String getClientId()
	{
		return clientId;
	}

	public int getRemainings()
	{
		return remainings;
	}

	public String getSelector()
	{
		return selector;
	}
}
