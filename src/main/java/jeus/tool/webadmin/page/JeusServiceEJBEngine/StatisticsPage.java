/*
 * Reads EJB engine statistics over JMX and offers actions on RMI threads. getModuleList queries
 * the module MBeans matching a pattern built from the page's ObjectName, wraps each with its bean
 * count and sorts them by application name. getStatsList walks that list and reads each bean's
 * stats attribute into a BeanStats. Thread information comes from the engine MBean's
 * AllRMIThreadInfos attribute, while interrupting a thread or fetching its stack trace goes
 * through an EJBEngineInternalMBean proxy. The three results are cached per request and cleared in
 * pageDetached.
 */
package jeus.tool.webadmin.page.JeusServiceEJBEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import jeus.ejb.ejbserver.EJBThreadInfo;
import jeus.ejb.management.EJBEngineInternalMBean;
import jeus.management.JMXUtility;
import jeus.management.j2ee.statistics.EJBStatsImpl;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.StatisticsBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends StatisticsBasePage implements
		PageDetachListener {
	/**
	 * Holds no state, so one shared instance serves every sort.
	 */
	private static Comparator appComparator = new AppComparator();

	private List<ModuleView> moduleList;

	private List<BeanStats> statsList;

	private Collection<EJBThreadInfo> threadInfos;

	/**
	 * Drops the per-request caches before the pooled page is reused, so the next request queries
	 * the MBean server again.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);

		moduleList = null;
		statsList = null;
		threadInfos = null;
	}

	public List<ModuleView> getModuleList() throws MalformedObjectNameException, IOException, ReflectionException, InstanceNotFoundException,
			AttributeNotFoundException, MBeanException {
		if (moduleList == null) {
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();
			ObjectName patternName = new ObjectName(JMXUtils
					.getEjbModuleNamePattern(getObjectName()));
			// A null query filter keeps every name matching the pattern; the returned set has no
			// defined order, which the sort below supplies.
			Set result = msFacade.queryNames(patternName, null);
			moduleList = new ArrayList<ModuleView>();

			for (Iterator iter = result.iterator(); iter.hasNext();) {
				ObjectName objName = (ObjectName) iter.next();
				String[] ejbs = (String[]) msFacade.getAttribute(objName,
						"ejbs");
				ModuleView view = new ModuleView(objName,
						(ejbs == null ? 0 : ejbs.length));
				moduleList.add(view);
			}

			Collections.sort(moduleList, appComparator);
		}

		return moduleList;
	}

	public List<BeanStats> getStatsList() throws MBeanException,
			ReflectionException, IOException, AttributeNotFoundException,
			MalformedObjectNameException, InstanceNotFoundException {
		// A cached empty list is still returned as is; only null triggers a rebuild.
		if (statsList != null) {
			return statsList;
		}
		
		statsList = new ArrayList<BeanStats>();

		// Reuses the cached module list, so modules and statistics come from the same query within
		// one request.
		List<ModuleView> mList = getModuleList();

		for (Iterator<ModuleView> miter = mList.iterator(); miter.hasNext();) {
			ModuleView mview = miter.next();
			ObjectName moduleObjName = mview.getObjectName();
			fillStats(moduleObjName, statsList);
		}

		return statsList;
	}

	private void fillStats(ObjectName moduleObjName, List<BeanStats> sList) throws MBeanException, ReflectionException,
			IOException, AttributeNotFoundException, InstanceNotFoundException, MalformedObjectNameException {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		// The ejbs attribute is read again per module because the bean ObjectName strings are
		// needed here, while ModuleView keeps only their count.
		String[] ejbNames = (String[]) msFacade.getAttribute(moduleObjName,"ejbs");

		if (ejbNames == null) {
			return;
		}

		for (int i = 0; i < ejbNames.length; i++) {
			// Each entry is an ObjectName in string form; a malformed one throws
			// MalformedObjectNameException out of getStatsList.
			ObjectName beanObjName = new ObjectName(ejbNames[i]);
			// The stats attribute must arrive as an EJBStatsImpl or the cast fails.
			EJBStatsImpl statsImpl = (EJBStatsImpl) msFacade.getAttribute(beanObjName, "stats");
			BeanStats stats = new BeanStats(moduleObjName, beanObjName, statsImpl);
			sList.add(stats);
		}		
	}

	private static class AppComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			ModuleView view1 = (ModuleView) o1;
			ModuleView view2 = (ModuleView) o2;

			// Every module ObjectName needs a J2EEApplication key, as a null application name on
			// either side makes compareTo throw; names sort in natural String order, uppercase
			// before lowercase.
			return view1.getApplicationName().compareTo(
					view2.getApplicationName());
		}

	}

	/**
	 * Cached for the request; the attribute is read from the engine's own ObjectName rather than
	 * from a module.
	 */
	public Collection<EJBThreadInfo> getThreadInfos() throws Exception {
		if (threadInfos != null) {
			return threadInfos;
		}
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		threadInfos = (Collection) msFacade.getAttribute(getObjectName(),	"AllRMIThreadInfos");
		return threadInfos;
	}

	public abstract EJBThreadInfo getThreadInfo();

	/**
	 * The name and id only fill the message text; interruptRMIThread's boolean picks success or
	 * failure, and any exception, including one from building the proxy, goes to the thread form.
	 */
	public void onInterrupt(String name, long id, IRequestCycle cycle) {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        try {
			EJBEngineInternalMBean mbean = (EJBEngineInternalMBean) JMXUtility
					.getProxy(msFacade, getObjectName(),
							EJBEngineInternalMBean.class, false);
			boolean result = mbean.interruptRMIThread(id);
			Explosive explosive = new Explosive();
			if (result == true) {
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.interrupt.success", new String[] {
								name, String.valueOf(id) }));
			} else {
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.interrupt.fail", new String[] { name,
								String.valueOf(id) }));
			}

			// Pauses one second before posting the message; an interruption during the pause is
			// printed and the message is still posted.
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
        	Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			JEUSForm2 form = (JEUSForm2) this.getComponent("threadForm");
			form.setFail(e);
		}
	}
	
	/**
	 * Builds a new proxy on every call and asks the engine for the stack trace of the given RMI
	 * thread id; nothing is cached.
	 */
	public String getStackTraceString(long id) {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		EJBEngineInternalMBean mbean = (EJBEngineInternalMBean) JMXUtility
				.getProxy(msFacade, getObjectName(),
						EJBEngineInternalMBean.class, false);
		return mbean.getRMIThreadStackTrace(id);
	}
}
