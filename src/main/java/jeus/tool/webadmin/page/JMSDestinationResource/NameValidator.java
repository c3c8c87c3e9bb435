/*
 * Rejects a destination name that already appears as the name or export name of any destination in
 * the configured JMS server, unless it equals the name being edited.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * destination 이름 유효성 체크
 * 1. 중복 불가
 * 2. export name key 검색
 */
public class NameValidator extends JEUSBaseValidator
{
	private JmsServerType jmsServer;
	private String oldName;
					
	public void setJmsServer(JmsServerType jmsServer)
	{
		this.jmsServer = jmsServer;
	}
	
	public void setOldName(String oldName)
	{
		this.oldName = oldName;
	}
	
	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException
	{
		// With no server set there is nothing to compare against, so every value passes.
		if (jmsServer == null)
			return;
					
		List dnList = jmsServer.getDestination();
		Iterator idn = dnList.iterator();

		while (idn.hasNext())
		{
			DestinationType dn = (DestinationType) idn.next();
			
			// && binds tighter than ||, so a match on the name or on a non-null export name fails
			// unless oldName equals the value; for example, keeping A as A passes, but renaming A
			// to an existing B fails.
			if ((dn.getName().equals(object) || dn.getExportName() != null && dn.getExportName().equals(object)) && (oldName == null || !oldName.equals(object)))
				throw new ValidatorException(buildMessage(messages, "%common.exception.0022", null, new Object[] { object }));
		}
	}
}
