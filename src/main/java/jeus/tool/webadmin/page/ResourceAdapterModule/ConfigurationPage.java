/*
 * Reads two descriptor texts of a resource adapter module from the MBean under this page's object
 * name, using the visit's MBean server connection.
 */
package jeus.tool.webadmin.page.ResourceAdapterModule;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

public abstract class ConfigurationPage extends JAXBBasePage
{
	public String getJeusConnectorDdContent() throws Exception
	{
		MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(this.getObjectName(), "jeusDeploymentPlan");
		
		// A null or empty attribute returns a localized file-not-found message naming
		// jeus-connector-dd.xml, so the caller always gets text.
		if(dd == null || dd.equals(""))
		{
			return WebUtils.getMessage(getRequestCycle(), "common.exception.file_not_found", "jeus-connector-dd.xml");
		}
		else
		{
			return dd;
		}
	}
	
	public String getRaContent() throws Exception
	{
		MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(this.getObjectName(), "deploymentDescriptor");
		
		// Same fallback as above, naming ra.xml.
		if(dd == null || dd.equals(""))
		{
			return WebUtils.getMessage(getRequestCycle(), "common.exception.file_not_found", "ra.xml");
		}
		else
		{
			return dd;
		}
	}
}
