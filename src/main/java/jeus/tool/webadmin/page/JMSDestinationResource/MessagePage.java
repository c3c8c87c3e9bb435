/*
 * Shows a single message: page activation receives a MessageInfoView as its second parameter and
 * flattens its JMS properties into rows of key, value and value type. Both are stored in persisted
 * page properties so that later requests to the page still have them.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jeus.jms.common.message.MessageProperty;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;

public abstract class MessagePage extends JEUSBasePage implements PageDetachListener
{
	public static class Property implements Serializable
	{
		private Object key;
		private Object value;
		private String type;
		
		/**
		 * The type is the runtime class name of the value, so a null property value throws
		 * NullPointerException here.
		 */
		public Property(Object key, Object value)
		{
			this.key = key;
			this.value = value;
			this.type = value.getClass().getName();
		}
	
		public Object getKey() { return key; }
		public Object getValue() { return value; }
		public String getType() { return type; }
	}
	
	@Persist
	public abstract MessageInfoView getMessageInfo();
	public abstract void setMessageInfo(MessageInfoView messageInfo);
	
	@Persist
	public abstract List<Property> getProperties();
	public abstract void setProperties(List<Property> properties);
	
	public abstract Property getProperty();
	
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
	{
		super.activateExternalPage(parameters, cycle);
		
		// A missing second parameter, or one that is not a MessageInfoView, throws here.
		MessageInfoView info = (MessageInfoView) parameters[1];
		MessageProperty property = info.getProperty();
		List<Property> properties = new ArrayList<Property>();
		
		// A message without properties gets an empty list, not null.
		if (property != null)
		{
			Set keys = property.keySet();
			
			for (Object key : keys)
				properties.add(new Property(key, property.get(key)));
		}
		
		setMessageInfo(info);
		setProperties(properties);
	}
}
