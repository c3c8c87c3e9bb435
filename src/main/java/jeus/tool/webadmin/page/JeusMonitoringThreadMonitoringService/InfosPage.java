/*
 * Shows and edits one thread pool, identified by the page's object name, through a ThreadPoolMBean
 * proxy. On each render it copies four configuration values into editable page properties. It also
 * stores a full ThreadPoolView snapshot in a persisted property, and the read-only getters
 * delegate to that snapshot. onPoolConfigOk writes the edited values back and redirects to the
 * overview page. getStackTraceString and onInterrupt act on a single worker by thread id.
 */
package jeus.tool.webadmin.page.JeusMonitoringThreadMonitoringService;

import java.util.List;

import javax.management.MBeanServerConnection;

import jeus.management.JMXUtility;
import jeus.management.j2ee.statistics.TimeStatisticImpl;
import jeus.management.j2ee.thread.ThreadPoolMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class InfosPage extends JAXBBasePage {
	
	@Persist
	public abstract ThreadPoolView getThreadPoolView();
	public abstract void setThreadPoolView(ThreadPoolView threadPoolView);
	
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		super.activateExternalPage(params, cycle);
		
		if (params == null || params.length != 2) {
			
		}
	}
	
	/**
	 * Every render reloads keepAlive, max, core and allowsCoreThreadTimeOut from the MBean,
	 * replacing whatever the form properties held, and then takes a new snapshot.
	 */
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		
		MBeanServerConnection msc = getVisit().getMBeanServerConnection();
		ThreadPoolMBean threadPool = (ThreadPoolMBean) JMXUtility.getProxy(msc, getObjectName(), ThreadPoolMBean.class, false);
		
		setKeepAliveTime(threadPool.getKeepAliveTime());
		setMaxPoolSize(threadPool.getMaximumPoolSize());
		setCorePoolSize(threadPool.getCorePoolSize());
		setAllowsCoreThreadTimeOut(threadPool.allowsCoreThreadTimeOut());
		setThreadPoolView(new ThreadPoolView(getObjectName(), threadPool));
	}
	
	public String getName() {
		// Every read-only getter goes through the persisted snapshot. Its values are therefore
		// those of the last pageBeginRender, not live ones.
		return	getThreadPoolView().getName();
	}
	
	public int getActiveCount() {
		return getThreadPoolView().getActiveCount();
	}
	
	public int getPoolSize() {
		return getThreadPoolView().getPoolSize();
	}
	
	public long getLargestPoolSize() {
		return getThreadPoolView().getLargestPoolSize();
	}
	
	public long getTaskCount() {
		return getThreadPoolView().getTaskCount();
	}
	
	public long getCompletedTaskCount() {
		return getThreadPoolView().getCompletedTaskCount();
	}
	
	public TimeStatisticImpl getThreadExecutionTime() {
		return getThreadPoolView().getThreadExecutionTime();
	}
	
	public TimeStatisticImpl getQueueWaitingTime() {
		return getThreadPoolView().getQueueWaitingTime();
	}
	
	public List getThreadInfos() {
		return getThreadPoolView().getThreadInfo();
	}
	
	public boolean isActive() {
		// True when the snapshot recorded at least one active thread. With activeCount 0 the
		// result is false.
		return getActiveCount() > 0;
	}
	
	/**
	 * The four abstract pairs are the form-bound values. They are filled in pageBeginRender and
	 * read back in onPoolConfigOk.
	 */
	public abstract long getKeepAliveTime();
	public abstract void setKeepAliveTime(long keepAliveTime);
	
	public abstract int getMaxPoolSize();
	public abstract void setMaxPoolSize(int maxPoolSize);
	
	public abstract int getCorePoolSize();
	public abstract void setCorePoolSize(int corePoolSize);
	
	public abstract boolean isAllowsCoreThreadTimeOut();
	public abstract void setAllowsCoreThreadTimeOut(boolean allowsCoreThreadTimeOut);
	
	public void onPoolConfigOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("infosForm");
		// With field validation errors nothing is written to the MBean, and the page renders again
		// with its errors.
		if (form.hasFieldErrors()) {
			return;
		}
		
		try {
			MBeanServerConnection msc = getVisit().getMBeanServerConnection();
			ThreadPoolMBean threadPool = (ThreadPoolMBean) JMXUtility.getProxy(msc, getObjectName(), ThreadPoolMBean.class, false);
			
			// The four setters run in this order as separate remote calls. If one fails, the
			// settings before it have already been applied.
			threadPool.setKeepAliveTime(getKeepAliveTime());
			threadPool.setMaximumPoolSize(getMaxPoolSize());
			threadPool.setCorePoolSize(getCorePoolSize());
            threadPool.allowCoreThreadTimeOut(isAllowsCoreThreadTimeOut());
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "tpmo.configuration.success", getName()));
			Dynamite.redirect(cycle, explosive, "JeusMonitoringThreadMonitoringService_Overview");
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public String getStackTraceString(long tid) {
		MBeanServerConnection msc = getVisit().getMBeanServerConnection();
		ThreadPoolMBean threadPool = (ThreadPoolMBean) JMXUtility.getProxy(msc, getObjectName(), ThreadPoolMBean.class, false);
		return threadPool.getStackTrace(tid);
	}
	
	public void onInterrupt(String name, long tid, IRequestCycle cycle) {
		MBeanServerConnection msc = getVisit().getMBeanServerConnection();
		ThreadPoolMBean threadPool = (ThreadPoolMBean) JMXUtility.getProxy(msc, getObjectName(), ThreadPoolMBean.class, false);
		// The result of the call is not checked, and exceptions from the proxy propagate.
		threadPool.interruptWorker(tid, true);
		
		// The request waits one second before the success message is laid.
		try {Thread.sleep(1000);} catch(InterruptedException e) {e.printStackTrace();}		
		Explosive explosive = new Explosive();
		explosive.setMessage(WebUtils.getMessage(cycle, "common.message.interrupt.success", new String[] {name, String.valueOf(tid)}));
		Dynamite.lay(cycle, explosive);
	}
}
