/*
 * Lists the general thread pool MBeans under the page object's domain and JeusManager key. Pools
 * can optionally be narrowed by a case-insensitive substring of their "name" key property. They
 * are grouped by JMXManager into sorted lists of ThreadPoolView snapshots, and the map is cached
 * for one request. The filter is persisted across requests, cleared when the page is opened
 * externally and applied by onFilter. Templates use getThreadPools with getThreadPoolsKey to read
 * one group and isNotExistThreadPool to detect an empty result.
 */
package jeus.tool.webadmin.page.JeusMonitoringThreadMonitoringService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.thread.ThreadPoolMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("unchecked")
public abstract class OverviewPage extends JAXBBasePage {
	
	/**
	 * The cache is built for whatever filter was current when it was first filled. Code that
	 * changes the filter has to null it, as onFilter does, so the new filter takes effect.
	 */
	private Map<String, List<ThreadPoolView>> threadPoolsMap;
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Opening the page from outside resets the persisted filter, so all pools are listed
		// again.
		setFilter(null);
	}
	
	public void pageDetached(PageEvent event) {
		// The superclass detach logic runs before the per-request cache is dropped.
		super.pageDetached(event);
		this.threadPoolsMap = null;
	}
	
	public abstract String getThreadPoolsKey();
	
	public List<ThreadPoolView> getThreadPools() throws Exception {
		Map<String, List<ThreadPoolView>> tpm = getThreadPoolsMap();
		// Returns null when no pool carries the requested JMXManager value.
		return tpm.get(getThreadPoolsKey());
	}
	
	public Map<String, List<ThreadPoolView>> getThreadPoolsMap() throws Exception {
		return getThreadPoolsMap(getFilter());
	}
	
	/**
	 * While the cache is filled, the query argument is ignored and the cached map is returned.
	 */
	private Map<String, List<ThreadPoolView>> getThreadPoolsMap(String query) throws Exception {
		if (this.threadPoolsMap == null) {
			HashMap<String, List<ThreadPoolView>> temp = new HashMap<String, List<ThreadPoolView>>();
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objName = getObjectName();
			String domain = objName.getDomain();

			StringBuffer buf = new StringBuffer();
			// Unlike the other pages, the domain comes from the page's own object name instead of
			// being fixed.
			buf.append(domain).append(":")
				.append("JeusManager").append("=").append(objName.getKeyProperty("JeusManager")).append(",")
				.append("j2eeType").append("=").append("JeusService").append(",")
				.append("jeusType").append("=").append("ThreadPool").append(",")
				.append("*");
			Set result = msFacade.queryNames(new ObjectName(buf.toString()), null);
			
			if (query != null) {
				Set newResult = new HashSet();
				
				Iterator iter = result.iterator();
				// Both sides are lowercased for the match. For example, a filter of "Ejb" keeps a
				// pool named "myEJBpool", because "ejb" occurs in "myejbpool".
				query = query.toLowerCase();
				while (iter.hasNext()) {
					ObjectName o = (ObjectName)iter.next();
					String name = o.getKeyProperty("name");
					if (name.toLowerCase().indexOf(query) > -1 ) {
						newResult.add(o);
					}
				}
				result = newResult;
			}
			
			Iterator iter = result.iterator();
			while (iter.hasNext()) {
				ObjectName threadPoolName = (ObjectName) iter.next();
				
				String jmxManager = threadPoolName.getKeyProperty("JMXManager");
				List<ThreadPoolView> threadPools = (List<ThreadPoolView>) temp.get(jmxManager);
				if (threadPools == null) {
					threadPools = new ArrayList<ThreadPoolView>();
					temp.put(jmxManager, threadPools);
				}
				
				String name = threadPoolName.getKeyProperty("name");
				// Each ThreadPoolView constructor reads every attribute through this proxy, so
				// building the map costs several remote calls per pool.
				ThreadPoolMBean thread = (ThreadPoolMBean)JMXUtility.getProxy(msFacade, threadPoolName, ThreadPoolMBean.class, false);
				threadPools.add(new ThreadPoolView(threadPoolName, name, thread));
			}

			// 이름으로 정렬하여 LinkedHashMap 을 만든다. 
			List<String> sortedKeys = new ArrayList<String>(temp.keySet());
			Collections.sort(sortedKeys);
			
			this.threadPoolsMap = new LinkedHashMap<String, List<ThreadPoolView>>();
			for (String key: sortedKeys) {
				List<ThreadPoolView> value = temp.get(key);
				// Each group is sorted by view name in place before it is stored in the ordered
				// map.
				Collections.sort(value, new Comparator<ThreadPoolView>() {
				    public int compare(ThreadPoolView o1, ThreadPoolView o2) {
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

	@Persist
	public abstract String getFilter();
	public abstract void setFilter(String filter);
	
	public void onFilter(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("threadPoolForm");
		
		// A null or blank filter returns early, leaving the cache and the current listing
		// unchanged.
		if (getFilter() == null || getFilter().trim().equals("")) {
			return;	
		}
		
		try {
			// The cache is nulled so the lookup below runs the query again with the new filter.
			threadPoolsMap = null;
			Map<String, List<ThreadPoolView>> tpm = getThreadPoolsMap(getFilter());
			
			// When no pool matches, a not-found message containing the filter text is shown and
			// the empty map still renders.
			if (tpm.isEmpty()) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle, "tpmo.overview.notFound.message", getFilter()));
				Dynamite.lay(cycle, explosive);
			}
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Returns true when the lookup fails as well as when it finds no pools, because the exception
	 * is swallowed and poolMap stays null.
	 */
	public boolean isNotExistThreadPool() {
		Map<String, List<ThreadPoolView>> poolMap = null;
		try{
			poolMap = getThreadPoolsMap(); 
		} catch(Exception e) {
			// do nothing.
		}
		
		return poolMap == null || poolMap.isEmpty();
	}
	
	public abstract ThreadPoolView getThreadPool();
}
