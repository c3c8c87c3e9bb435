/*
 * Drives an EJB module's control page. It picks the initial control subtab when the page is opened
 * externally, decides which top-level tabs to offer, and lists the control actions allowed for the
 * module. The descriptor reads swallow any exception and return null, which the tab logic treats
 * the same as an empty descriptor.
 */
package jeus.tool.webadmin.page.EJBModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.ModuleController;
import jeus.tool.webadmin.component.TabPanel2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;

@SuppressWarnings("serial")
public abstract class ControlPage extends JEUSBasePage implements
		PageDetachListener {

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		TabPanel2 tabPanel = (TabPanel2) getComponent("tabPanel");
		// With one parameter the active subtab follows the start controller: "start" when it
		// reports available, otherwise "stop". With two, the second parameter names the subtab
		// directly, and any other count leaves the panel as it was.
		if (tabPanel != null) {
			if (parameters.length == 1) {
				ModuleController start_controller = (ModuleController) getComponent("start_controller");
				if (start_controller.isAvailable())
					tabPanel.setActiveSubtab("start");
				else
					tabPanel.setActiveSubtab("stop");
			} else if (parameters.length == 2) {
				tabPanel.setActiveSubtab((String) parameters[1]);
			}
		}
	}

	@SuppressWarnings("unused")
	public String getJeusEjbDdContent() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		try {
			return (String) msFacade.getAttribute(getObjectName(),
					"jeusDeploymentPlan");
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unused")
	public String getEjbJarContent() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		try {
			return (String) msFacade.getAttribute(getObjectName(),
					"deploymentDescriptor");
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unused")
	public String[] getTabPageNames() {
		String ejbJar = getEjbJarContent();
		// The configuration tab appears only when ejb-jar content is present; null or an empty
		// string drops it.
		if (ejbJar != null && ejbJar.length() != 0) {
			return new String[] { "EJBModule_Configuration",
					"EJBModule_Statistics", "EJBModule_Control" };
		} else {
			return new String[] { "EJBModule_Statistics", "EJBModule_Control" };
		}
	}

	private static final List<String> subtab1;
	private static final List<String> subtab2;

	static {
		List<String> temp = new ArrayList<String>();
		temp.add("start");
		temp.add("stop");
		temp.add("undeploy");
		temp.add("redeploy");
		subtab1 = Collections.unmodifiableList(temp);

		temp = new ArrayList<String>();
		temp.add("start");
		temp.add("stop");
		subtab2 = Collections.unmodifiableList(temp);
	}

	@SuppressWarnings("unused")
	public List<String> getSubtabNames() {
		ObjectName objectName = getObjectName();
		if (objectName == null)
			return Collections.emptyList();

		// A J2EEApplication key with any value other than the literal string "null" selects the
		// start/stop list. A missing key, or the value "null", also adds undeploy and redeploy.
		Object key = objectName.getKeyPropertyList().get("J2EEApplication");
		if (key != null && !key.equals("null"))
			return subtab2;

		return subtab1;
	}
}
