/*
 * Serves the statistics page of a single EJB and adds web service metrics when the bean is a web
 * service provider. isWebserviceProvider asks a stateless session bean proxy and, on true, runs
 * fillStats. fillStats copies request counts and response times into fields that the plain getters
 * then return. Those getters therefore only carry metric values after the provider check has
 * returned true on this page instance. The tab list depends on whether a JAXB descriptor instance
 * exists for the bean, and the per-kind getters all hand back the same inherited stats object.
 */
package jeus.tool.webadmin.page.EJB;

import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.StatelessSessionBeanMBean;
import jeus.management.j2ee.webservices.MetricsMBean;
import jeus.tool.webadmin.page.StatisticsBasePage;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.components.Block;

@SuppressWarnings("serial")
public abstract class StatisticsPage extends StatisticsBasePage {
	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	@SuppressWarnings("unused")
	public Block getEjbTypeBlock() {
		ObjectName objName = getObjectName();
		String j2eeType = objName.getKeyProperty("j2eeType");
		return (Block) getComponent(j2eeType);
	}

	@SuppressWarnings("unused")
	public boolean isWebserviceProvider() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		StatelessSessionBeanMBean bean = (StatelessSessionBeanMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						StatelessSessionBeanMBean.class, false);
		if (bean.isWebserviceProvider()) {
			fillStats();
			return true;
		} else {
			return false;
		}
	}

	private int numberOfRequests, numberOfFailedRequests, numberOfSuccessfulRequests;

	private long serviceTime, maxResponseTime, lastResponseTime;

	@SuppressWarnings("unused")
	public void fillStats() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		try {
			ObjectName moduleObjName = this.getObjectName();
			String ejbModuleName = moduleObjName.getKeyProperty("EJBModule");
			String j2eeServer = moduleObjName.getKeyProperty("J2EEServer");
			String jmxManager = moduleObjName.getKeyProperty("JMXManager");
			String ejbType = moduleObjName.getKeyProperty("j2eeType");
			String ejbName = moduleObjName.getKeyProperty("name");

			// Builds an ObjectName pattern ending in ",*" so that extra key properties still
			// match. For example, module mod, server s, manager m and a StatelessSessionBean named
			// Foo give
			// JEUS:J2EEServer=s,JMXManager=m,EJBModule=mod,j2eeType=JeusService,jeusType=WebServices,StatelessSessionBean=Foo,*.
			String metricQuery = "JEUS:" + "J2EEServer" + "=" + j2eeServer
					+ "," + "JMXManager" + "="
					+ jmxManager + "," + "EJBModule"
					+ "=" + ejbModuleName + "," + "j2eeType" + "="
					+ "JeusService" + "," + "jeusType" + "=" + "WebServices"
					+ "," + ejbType + "=" + ejbName + "," + "*";

			Set metricNames = msFacade.queryNames(new ObjectName(metricQuery),
					null);

			// Each matching metrics MBean overwrites all six fields. With several matches the
			// values come from whichever is iterated last, and with none the fields keep their
			// previous values.
			for (Iterator iter = metricNames.iterator(); iter.hasNext();) {
				ObjectName objectName = (ObjectName) iter.next();
				MetricsMBean metrics = (MetricsMBean) JMXUtility.getProxy(
						msFacade, objectName, MetricsMBean.class, false);

				numberOfRequests = metrics.getNumberOfRequests();
				numberOfFailedRequests = metrics.getNumberOfFailedRequests();
				numberOfSuccessfulRequests = metrics
						.getNumberOfSuccessfulRequests();

				serviceTime = metrics.getServiceTime();
				maxResponseTime = metrics.getMaxResponseTime();
				lastResponseTime = metrics.getLastResponseTime();
			}
		} catch (Exception e) {
			// Failures are printed and passed on to the caller.
			e.printStackTrace();
			throw e;
		}
	}

	@SuppressWarnings("unused")
	public int getNumberOfRequests() {
		return numberOfRequests;
	}

	@SuppressWarnings("unused")
	public int getNumberOfFailedRequests() {
		return numberOfFailedRequests;
	}

	@SuppressWarnings("unused")
	public int getNumberOfSuccessfulRequests() {
		return numberOfSuccessfulRequests;
	}

	@SuppressWarnings("unused")
	public long getServiceTime() {
		return serviceTime;
	}

	@SuppressWarnings("unused")
	public long getMaxResponseTime() {
		return maxResponseTime;
	}

	@SuppressWarnings("unused")
	public long getLastResponseTime() {
		return lastResponseTime;
	}

	@SuppressWarnings("unused")
	public String[] getTabPageNames() {
		IJAXBSource source = this.getJaxbSource();
		Object jeusJaxbInstance;
		// Any failure reading the JAXB instance is treated like a missing one, which leaves only
		// the statistics tab.
		try {
			jeusJaxbInstance = source.getInstance(getObjectName());
		} catch (Exception e) {
			jeusJaxbInstance = null;
		}
		if (jeusJaxbInstance == null) {
			return new String[] { "EJB_Statistics" };
		} else {
			return new String[] { "EJB_Configuration", "EJB_Statistics" };
		}
	}

	public Object getStateless() {
		return getStats();
	}

	public Object getStateful() {
		return getStats();
	}

	public Object getEntity() {
		return getStats();
	}

	public Object getMdb() {
		return getStats();
	}
}
