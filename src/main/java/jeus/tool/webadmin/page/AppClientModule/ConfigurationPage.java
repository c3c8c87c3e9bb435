/*
 * Fetches the two deployment descriptors of an application client module as raw XML text from the
 * module's MBean, for display on a configuration page. Each getter reads one attribute through the
 * visit's MBean server connection. When that attribute is null or empty, it returns a localized
 * file-not-found message naming the expected descriptor file instead.
 */
package jeus.tool.webadmin.page.AppClientModule;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

@SuppressWarnings("serial")
public abstract class ConfigurationPage extends JAXBBasePage {
	@SuppressWarnings("unused")
	public String getJeusClientDdContent() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(getObjectName(),
				"jeusDeploymentPlan");
		if (dd == null || dd.equals("")) {
			return WebUtils.getMessage(this.getRequestCycle(),
					"common.exception.file_not_found", "jeus-client-dd.xml");
		}
		return dd;
	}

	@SuppressWarnings("unused")
	public String getApplicationClientContent() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(getObjectName(),
				"deploymentDescriptor");
		if (dd == null || dd.equals("")) {
			return WebUtils.getMessage(this.getRequestCycle(),
					"common.exception.file_not_found", "application-client.xml");
		}
		return dd;
	}
}
