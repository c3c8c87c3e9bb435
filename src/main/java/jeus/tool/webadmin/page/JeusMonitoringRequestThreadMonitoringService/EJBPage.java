/*
 * Lists the EJB engine MBeans that share the page object's JeusManager key and reads each engine's
 * RMI thread infos into a map keyed by engine name. The map is cached for one request.
 * getThreadInfos then picks one engine's collection with the key from getThreadPoolsKey.
 * onInterrupt and getStackTraceString act on a single thread, given its engine ObjectName and
 * thread id, through an EJBEngineInternalMBean proxy. pageDetached drops both caches, so each
 * request queries the server again.
 */
package jeus.tool.webadmin.page.JeusMonitoringRequestThreadMonitoringService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.ejb.ejbserver.EJBThreadInfo;
import jeus.ejb.management.EJBEngineInternalMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("unchecked")
public abstract class EJBPage extends JEUSBasePage implements PageDetachListener {

	/**
	 * Built lazily by getThreadPoolsMap and cleared in pageDetached. Entries are in engine "name"
	 * order, and only engines with at least one thread info are present.
	 */
	private Map<ObjectName, Collection<EJBThreadInfo>> threadInfosMap;
	/**
	 * The raw set from queryNames, reused by getThreadPoolsMap so that the server is queried once
	 * per request.
	 */
	private Set engines;
	
	/**
	 * Clearing both fields means the next request rebuilds them from live MBean data instead of
	 * showing the previous request's snapshot.
	 */
	public void pageDetached(PageEvent event) {
		this.threadInfosMap = null;
		this.engines = null;
	}
	
	/**
	 * Lazily runs the query and caches the result until pageDetached clears it.
	 */
	public Set getEngines() throws Exception {
		if (this.engines == null) {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objName = getObjectName();

			StringBuffer buf = new StringBuffer();
			// The domain is fixed to JEUS, and only JeusManager is copied from the page's object
			// name. For JeusManager=s1 the pattern is
			// JEUS:JeusManager=s1,j2eeType=JeusService,jeusType=EJBEngine,* and the trailing *
			// lets names carrying further keys match.
			buf.append("JEUS").append(":")
				.append("JeusManager").append("=").append(objName.getKeyProperty("JeusManager")).append(",")
				.append("j2eeType").append("=").append("JeusService").append(",")
				.append("jeusType").append("=").append("EJBEngine").append(",")
				.append("*");	
			// Passing null as the query expression applies no extra filter beyond the name
			// pattern.
			engines = msFacade.queryNames(new ObjectName(buf.toString()), null);
		}
		return engines; 
	}
	
	public abstract ObjectName getThreadPoolsKey();
	
	public Collection<EJBThreadInfo> getThreadInfos() throws Exception {
		// Returns null when the key names an engine that was omitted because it had no thread
		// infos.
		return (Collection<EJBThreadInfo>) getThreadPoolsMap().get(getThreadPoolsKey());
	}
	
	public abstract EJBThreadInfo getThreadInfo();
	
	public Map<ObjectName, Collection<EJBThreadInfo>> getThreadPoolsMap() throws Exception {
		if (this.threadInfosMap == null) {
			HashMap<ObjectName, Collection<EJBThreadInfo>> temp = new HashMap<ObjectName, Collection<EJBThreadInfo>>();
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			Set result = this.getEngines();
			
			if (result != null) {
				Iterator iter = result.iterator();
				while (iter.hasNext()) {
					ObjectName threadPoolName = (ObjectName) iter.next();
					
					Collection<EJBThreadInfo> threadInfos = (Collection<EJBThreadInfo>)msFacade.getAttribute(threadPoolName, "AllRMIThreadInfos");
					// Engines that report null or an empty collection are left out, so they show
					// no row rather than an empty one.
					if (null != threadInfos && !threadInfos.isEmpty()) {
						temp.put(threadPoolName, threadInfos);
					}
				}
			}

			// 이름으로 정렬하여 LinkedHashMap 을 만든다. 
			List<ObjectName> sortedKeys = new ArrayList<ObjectName>(temp.keySet());
			// Keys are compared by their "name" key property. This ordering is what the
			// LinkedHashMap built below preserves for iteration.
			Collections.sort(sortedKeys, new Comparator<ObjectName>() {
				public int compare(ObjectName o1, ObjectName o2) {
					String o1Name = o1.getKeyProperty("name");
					String o2Name = o2.getKeyProperty("name");
					return o1Name.compareTo(o2Name);
				}
			});
	
			this.threadInfosMap = new LinkedHashMap<ObjectName, Collection<EJBThreadInfo>>();
			for (ObjectName key: sortedKeys) {
				Collection<EJBThreadInfo> value = temp.get(key);
				this.threadInfosMap.put(key, value);
			}
		}

		return this.threadInfosMap;

	}

	
	/**
	 * Shows a success or failure message depending on the boolean returned by interruptRMIThread,
	 * with the name and id filled into the message.
	 */
	public void onInterrupt(ObjectName objName, String name, long id, IRequestCycle cycle) {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		try {
			EJBEngineInternalMBean mbean = (EJBEngineInternalMBean) JMXUtility.getProxy(msFacade, objName, EJBEngineInternalMBean.class,false);
			boolean result = mbean.interruptRMIThread(id);
			
			Explosive explosive = new Explosive();
			if (result) {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.interrupt.success", new String[] {name, String.valueOf(id)}));
			} else {
				explosive.setMessage(WebUtils.getMessage(cycle, "common.message.interrupt.fail", new String[] {name, String.valueOf(id)}));				
			}
			try{
				// The request blocks for one second before the message is laid. An
				// InterruptedException here is only printed, and the message is still shown.
				Thread.sleep(1000);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			
			Dynamite.lay(cycle, explosive);
			
		} catch (Exception e) {
			// Any failure from building the proxy or making the call is recorded on the threadForm
			// component instead of being thrown.
			JEUSForm2 form = (JEUSForm2) getComponent("threadForm");
			form.setFail(e);
		}
	}
	
	/**
	 * Creates a new proxy on every call, and exceptions from the remote call propagate to the
	 * caller.
	 */
	public String getStackTraceString(ObjectName objName, long id) {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		EJBEngineInternalMBean mbean = (EJBEngineInternalMBean) JMXUtility.getProxy(msFacade, objName, EJBEngineInternalMBean.class, false);
		return mbean.getRMIThreadStackTrace(id);
	}
}
