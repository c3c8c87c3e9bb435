/*
 * Lists the durable subscribers of the JMS destination this page shows, by querying the MBean
 * server through the visit's connection. queryDurableSubscriber turns the page's destination
 * object name into a name pattern. getDurables runs that query and reads four attributes of each
 * match into DurableSubscriberView objects. isExist runs the same query and only checks that
 * something matched, and both methods wrap any failure in a RuntimeException.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;

public abstract class DurableSubscriberPage extends JEUSBasePage
{
	/**
	 * These are the attributes read for each subscriber; their order does not matter because
	 * getDurables dispatches on the name of each attribute it gets back.
	 */
	private static final String[] DURABLE_ATTRS =
	{
		"DurableName", "ClientID", "RemainingMessages", "Selector"
	};

	public List<DurableSubscriberView> getDurables()
	{
		List<DurableSubscriberView> durables = new ArrayList<DurableSubscriberView>();
		
		try
		{
			WebadminVisit visit = (WebadminVisit) getVisit();
			MBeanServerConnection msc = visit.getMBeanServerConnection();
			ObjectName query = queryDurableSubscriber(getObjectName());
			
			Set result = msc.queryNames(query, null);
			
			Iterator iter = result.iterator();
			while (iter.hasNext())
			{
				ObjectName objectName = (ObjectName) iter.next();
				DurableSubscriberView view = new DurableSubscriberView(objectName);
				
				// JMX may leave out attributes it cannot read, and null values are skipped below,
				// so a view can keep null strings and a remainings count of zero.
				AttributeList attrList = msc.getAttributes(objectName, DURABLE_ATTRS);
				
				Iterator iattr = attrList.iterator();
				while (iattr.hasNext())
				{
					Attribute attr = (Attribute) iattr.next();
					String name = attr.getName();
					Object value = attr.getValue();
					
					if (value == null)
						continue;
						
					if (name.equals("DurableName"))
					{
						view.setName(value.toString());
					}
					else if (name.equals("ClientID"))
					{
						view.setClientId(value.toString());
					}
					else if (name.equals("RemainingMessages"))
					{
						// The cast assumes the server reports RemainingMessages as an Integer; any
						// other type raises ClassCastException, which reaches the caller as a
						// RuntimeException.
						view.setRemainings(((Integer)value).intValue());
					}
					else if (name.equals("Selector"))
					{
						view.setSelector(value.toString());
					}
				}
				
				durables.add(view);
			}
			
			return durables;
		}
		catch (Exception e) { throw new RuntimeException(e); }
	}
	
	/**
	 * Copies four key properties from the destination's name and uses its name key as
	 * JMSDestinationResource. The trailing * makes a property-list pattern that also matches names
	 * with extra keys; for a destination named Q1 the pattern ends with
	 * JMSDestinationResource=Q1,*. A key the parent lacks is appended as the text null.
	 */
	private ObjectName queryDurableSubscriber(ObjectName parent) throws MalformedObjectNameException, NullPointerException
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("JEUS").append(":");
        buffer.append("J2EEServer").append("=").append(parent.getKeyProperty("J2EEServer")).append(",");
        buffer.append("JMSResource").append("=").append(parent.getKeyProperty("JMSResource")).append(",");
        buffer.append("JMXManager").append("=").append(parent.getKeyProperty("JMXManager")).append(",");
        buffer.append("JeusManager").append("=").append(parent.getKeyProperty("JeusManager")).append(",");
        buffer.append("j2eeType").append("=").append("JeusService").append(",");
        buffer.append("jeusType").append("=").append("JMSDurableSubscriberResource").append(",");
        buffer.append("JMSDestinationResource").append("=").append(parent.getKeyProperty("name")).append(",");
        buffer.append("*");
        
        return new ObjectName(buffer.toString());
	}
	
	
	public boolean isExist()
	{
		try
		{
			WebadminVisit visit = (WebadminVisit) getVisit();
			MBeanServerConnection msc = visit.getMBeanServerConnection();
			ObjectName query = queryDurableSubscriber(getObjectName());
			
			Set result = msc.queryNames(query, null);
			
			return !result.isEmpty();
		}
		catch (Exception e) { throw new RuntimeException(e); }
	}
}
