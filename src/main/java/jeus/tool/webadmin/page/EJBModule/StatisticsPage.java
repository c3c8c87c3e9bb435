/*
 * Collects per-bean statistics for an EJB module and chooses the module's tabs. getStatsList reads
 * the module's "ejbs" attribute and fetches each bean's "stats" attribute. It wraps each result,
 * with both ObjectNames, in a BeanStats and caches the list until pageDetached clears it. The
 * descriptor getters return null on any exception, and getTabPageNames offers the configuration
 * tab only when ejb-jar content is non-empty.
 */
package jeus.tool.webadmin.page.EJBModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import jeus.management.j2ee.statistics.EJBStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JeusServiceEJBEngine.BeanStats;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("serial")
public abstract class StatisticsPage extends JEUSBasePage implements
		PageDetachListener {

	private List<BeanStats> statsList;

	public void pageDetached(PageEvent event) {
		statsList = null;
	}

	@SuppressWarnings("unused")
	public List<BeanStats> getStatsList() throws MBeanException,
			ReflectionException, IOException, AttributeNotFoundException,
			MalformedObjectNameException, InstanceNotFoundException {

		if (statsList != null)
			return statsList;

		// The field is set before filling, so an exception part-way leaves a partial list that
		// later calls in the same request return without retrying.
		statsList = new ArrayList<BeanStats>();

		fillStats(getObjectName(), statsList);

		return statsList;
	}

	private void fillStats(final ObjectName moduleObjName,
			final List<BeanStats> sList) throws MBeanException,
			ReflectionException, IOException, AttributeNotFoundException,
			InstanceNotFoundException, MalformedObjectNameException {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String ejbNames[] = (String[]) (String[]) msFacade.getAttribute(
				moduleObjName, "ejbs");
		// A null ejbs attribute leaves the list empty instead of failing.
		if (ejbNames == null)
			return;

		for (int i = 0; i < ejbNames.length; i++) {
			ObjectName beanObjName = new ObjectName(ejbNames[i]);

			// The attribute value is cast to EJBStatsImpl, so the MBean has to return that
			// concrete class and not just a stats interface.
			EJBStatsImpl statsImpl = (EJBStatsImpl) msFacade.getAttribute(
					beanObjName, "stats");

			BeanStats stats = new BeanStats(moduleObjName, beanObjName,
					statsImpl);

			sList.add(stats);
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
		// Null content from a failed read and empty content both drop the configuration tab.
		String ejbJar = getEjbJarContent();
		if (ejbJar != null && ejbJar.length() != 0) {
			return new String[] { "EJBModule_Configuration",
					"EJBModule_Statistics", "EJBModule_Control" };
		} else {
			return new String[] { "EJBModule_Statistics", "EJBModule_Control" };
		}
	}
}
