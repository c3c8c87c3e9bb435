/*
 * Finds the web container thread pool MBeans under the page object's JeusManager. It groups their
 * "stats" attribute values by each MBean's JMXManager key property into ThreadPoolStats wrappers.
 * The result is cached for one request. Groups are ordered by key string and each group's pools by
 * name. getThreadPools returns the group selected by getThreadPoolsKey, and pageDetached clears
 * the cache so every request reads fresh statistics.
 */
package jeus.tool.webadmin.page.JeusMonitoringRequestThreadMonitoringService;

import java.util.ArrayList;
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

import jeus.management.j2ee.servlet.ThreadPoolStatsImpl;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JeusServiceWebListener.ThreadPoolStats;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("unchecked")
public abstract class ServletPage extends JEUSBasePage implements PageDetachListener {
	
	/**
	 * Keys are JMXManager values in ascending string order. Each list holds ThreadPoolStats sorted
	 * by getName.
	 */
	private Map<String, List<ThreadPoolStats>> threadPoolsMap;
	
	public void pageDetached(PageEvent event) {
		this.threadPoolsMap = null;
	}
	
	public abstract String getThreadPoolsKey();
	
	public List<ThreadPoolStats> getThreadPools() throws Exception {
		// Returns null when no pool carries the requested JMXManager value.
		return getThreadPoolsMap().get(getThreadPoolsKey());
	}
	
	public Map<String, List<ThreadPoolStats>> getThreadPoolsMap() throws Exception {
		if (this.threadPoolsMap == null) {
			HashMap<String, List<ThreadPoolStats>> temp = new HashMap<String, List<ThreadPoolStats>>();
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objName = getObjectName();

			StringBuffer buf = new StringBuffer();
			// For JeusManager=s1 this gives
			// JEUS:JeusManager=s1,j2eeType=JeusService,jeusType=ThreadPool_WEBC,* and the * allows
			// extra key properties such as name and JMXManager.
			buf.append("JEUS").append(":")
				.append("JeusManager").append("=").append(objName.getKeyProperty("JeusManager")).append(",")
				.append("j2eeType").append("=").append("JeusService").append(",")
				.append("jeusType").append("=").append("ThreadPool_WEBC").append(",")
				.append("*");
			Set result = msFacade.queryNames(new ObjectName(buf.toString()), null);
			
			Iterator iter = result.iterator();
			while (iter.hasNext()) {
				ObjectName threadPoolName = (ObjectName) iter.next();
				
				String jmxManager = threadPoolName.getKeyProperty("JMXManager");
				// A list is created on the first pool seen for a JMXManager value. Later pools
				// with the same value are appended to it.
				List<ThreadPoolStats> threadPools = (List<ThreadPoolStats>) temp.get(jmxManager);
				if (threadPools == null) {
					threadPools = new ArrayList<ThreadPoolStats>();
					temp.put(jmxManager, threadPools);
				}
				// One remote getAttribute call is made per pool, so the cost grows with the number
				// of pools.
				ThreadPoolStatsImpl stats = (ThreadPoolStatsImpl) msFacade.getAttribute(threadPoolName, "stats");
				threadPools.add(new ThreadPoolStats(threadPoolName, stats));				
			}

			// 이름으로 정렬하여 LinkedHashMap 을 만든다. 
			List<String> sortedKeys = new ArrayList<String>(temp.keySet());
			Collections.sort(sortedKeys);
			
			this.threadPoolsMap = new LinkedHashMap<String, List<ThreadPoolStats>>();
			for (String key: sortedKeys) {
				List<ThreadPoolStats> value = (List<ThreadPoolStats>) temp.get(key);
				// The sort is done in place on the list that goes into the map, giving a stable
				// name order within each group on every render.
				Collections.sort(value, new Comparator<ThreadPoolStats>() {
				    public int compare(ThreadPoolStats o1, ThreadPoolStats o2) {
				    	String o1Name = o1.getName();
				    	String o2Name = o2.getName();
				        return o1Name.compareTo(o2Name);
				    }
				});
				
				this.threadPoolsMap.put(key, value);
			}
		}

		return this.threadPoolsMap;
	}
}
