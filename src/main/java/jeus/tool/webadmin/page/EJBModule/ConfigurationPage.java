/*
 * Shows an EJB module's JEUS and standard descriptors along with a table of its beans. The
 * descriptor getters read MBean attributes and substitute a localized file-not-found message when
 * the content is empty. getBeanList reads the module's "ejbs" attribute, builds a BeanView for
 * each entry and caches the list until pageDetached clears it.
 */
package jeus.tool.webadmin.page.EJBModule;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("serial")
public abstract class ConfigurationPage extends JEUSBasePage implements
		PageDetachListener {

	private List<BeanView> beanList;

	public void pageDetached(PageEvent event) {
		beanList = null;
	}

	@SuppressWarnings("unused")
	public String getJeusEjbDdContent() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(getObjectName(),
				"jeusDeploymentPlan");
		if (dd == null || dd.equals("")) {
			return WebUtils.getMessage(this.getRequestCycle(),
					"common.exception.file_not_found", "jeus-ejb-dd.xml");
		}
		return dd;
	}

	@SuppressWarnings("unused")
	public String getEjbJarContent() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String dd = (String) msFacade.getAttribute(getObjectName(),
				"deploymentDescriptor");
		if (dd == null || dd.equals("")) {
			return WebUtils.getMessage(this.getRequestCycle(),
					"common.exception.file_not_found", "ejb-jar.xml");
		}
		return dd;
	}

	@SuppressWarnings("unused")
	public List<BeanView> getBeanList() throws Exception {
		if (beanList != null)
			return beanList;

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		String[] ejbNames = (String[]) (String[]) msFacade.getAttribute(
				getObjectName(), "ejbs");

		// The list is assigned before the null check, so a module that reports no ejbs yields a
		// cached empty list rather than null.
		beanList = new ArrayList<BeanView>();

		if (ejbNames == null)
			return beanList;

		for (int i = 0; i < ejbNames.length; i++) {
			// Each entry is parsed as an ObjectName string and costs two further MBean reads. If
			// one of these throws, the partly filled list stays cached for the rest of the
			// request.
			ObjectName objName = new ObjectName(ejbNames[i]);
			String localExportName = (String) msFacade.getAttribute(objName,
					"LocalJndiName");
			String remoteExportName = (String) msFacade.getAttribute(objName,
					"RemoteJndiName");

			beanList.add(new BeanView(objName, remoteExportName,
					localExportName));
		}
		return beanList;
	}
}
