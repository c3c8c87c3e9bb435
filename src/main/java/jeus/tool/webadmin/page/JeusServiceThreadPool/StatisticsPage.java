/*
 * Shows the threads of one thread pool as a table with per-state counts, read from the pool's
 * "ThreadState_ALL_INFO" MBean attribute over the visit's MBean server connection. getStatsList
 * fills the list and the four counters once per request. Each count getter calls getStatsList
 * first, so the counters are set before they are read. pageDetached clears the list and zeroes the
 * counters, so the next request fetches fresh data. onInterrupt and getStackTraceString reach the
 * same pool through a ThreadPoolMoMBean proxy built from the page's object name.
 */
package jeus.tool.webadmin.page.JeusServiceThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.management.j2ee.servlet.ThreadPoolMoMBean;
import jeus.management.j2ee.statistics.CountStatisticImpl;
import jeus.servlet.common.ThreadStateInfo;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends JEUSBasePage implements PageDetachListener
{
	private List<ThreadStats> statsList;
	
	/**
	 * The counter objects live as long as the page; only their values change, set by fillStats and
	 * reset to 0 on detach.
	 */
	private CountStatisticImpl idleCount = new CountStatisticImpl("idle", "", ""); 
	private CountStatisticImpl blockedCount = new CountStatisticImpl("blocked", "", ""); 
	private CountStatisticImpl reconnectingCount = new CountStatisticImpl("reconnecting", "", ""); 
	private CountStatisticImpl activeCount = new CountStatisticImpl("active", "", "");
	
	public void pageDetached(PageEvent event)
	{
		// Nulling the cache makes getStatsList query the MBean again on the next request instead
		// of returning rows from the previous one.
		statsList = null;

		if(idleCount != null)
		{
			idleCount.setValue(0);
		}
		
		if(blockedCount != null)
		{
			blockedCount.setValue(0);
		}
		
		if(reconnectingCount != null)
		{
			reconnectingCount.setValue(0);
		}
		
		if(activeCount != null)
		{
			activeCount.setValue(0);
		}
	}

	
	
	
	/**
	 * Builds the list on the first call in a request and returns the same list after that;
	 * fillStats also sets the four counters as a side effect.
	 */
	public List<ThreadStats> getStatsList() throws Exception
	{
		if(statsList != null)
			return statsList;

		statsList = new ArrayList<ThreadStats>();
		fillStats(getObjectName(), statsList);
			
		return statsList;
	}
	
	
	
	
	public CountStatisticImpl getActiveCount() throws Exception
	{
		// Called only for its side effect: it makes sure fillStats has run, so the counter holds
		// this request's value rather than 0.
		getStatsList();
		return activeCount;
	}

	public CountStatisticImpl getBlockedCount() throws Exception
	{
		getStatsList();
		return blockedCount;
	}
	
	public CountStatisticImpl getIdleCount() throws Exception
	{
		getStatsList();
		return idleCount;
	}
	
	public CountStatisticImpl getReconnectingCount() throws Exception
	{
		getStatsList();
		return reconnectingCount;
	}
	
	
	
	
	/**
	 * Each thread is counted in exactly one state, tested in the order blocked, reconnecting,
	 * active, else idle, so the four values always sum to the number of rows added. For example, a
	 * thread flagged both blocked and active counts only as blocked.
	 */
	private void fillStats(ObjectName threadPoolName, List<ThreadStats> sList) throws Exception
	{
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		Vector all = (Vector)msFacade.getAttribute(threadPoolName, "ThreadState_ALL_INFO");
			
		int in = 0, bn = 0, rn = 0, an = 0;
		
		for(Iterator iter = all.iterator(); iter.hasNext(); )
		{
			ThreadStateInfo ti = (ThreadStateInfo)iter.next();
			ThreadStats stats = new ThreadStats(ti);
			
			if(ti.blocked == true)
				bn++;
			else if(ti.reconnecting == true)
				rn++;
			else if(ti.active == true)
				an++;
			else
				in++;
				
			sList.add(stats);
		}
		
		idleCount.setValue(in);
		activeCount.setValue(an);
		blockedCount.setValue(bn);
		reconnectingCount.setValue(rn);
	}
	
	
	    
    /**
     * Asks the pool to interrupt the thread with this id and shows a success or failure message
     * naming name and id. An exception from the proxy lookup, the call or the message lookup is
     * shown on statisticsForm instead.
     */
    public void onInterrupt(String name, long id, IRequestCycle cycle)
    {
    	MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
    	
    	try
    	{
    		ThreadPoolMoMBean mbean = (ThreadPoolMoMBean)JMXUtility.getProxy(msFacade, getObjectName(), ThreadPoolMoMBean.class, false);
    		boolean result = mbean.interruptThread(id);
    		
    		Explosive explosive = new Explosive();
    		
        	if(result)
        	{
        		explosive.setMessage(WebUtils.getMessage(cycle, "common.message.interrupt.success", new String[]{name, String.valueOf(id)}));
        	}
        	else
        	{
        		explosive.setMessage(WebUtils.getMessage(cycle, "common.message.interrupt.fail", new String[]{name, String.valueOf(id)}));
        	}
        	
        	try
			{
				// Delays the response by one second before the message is laid; an interrupt
				// during the wait is only printed.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}    			
        	
        	Dynamite.lay(cycle, explosive);
    	}
    	catch(Exception e)
    	{
    		JEUSForm2 form = (JEUSForm2)getComponent("statisticsForm");
    		form.setFail(e);
    	}
    }    
	    
	    
	   	
	/**
	 * Declares no checked exceptions, so only unchecked errors from the proxy lookup or the stack
	 * trace call can reach the caller.
	 */
	public String getStackTraceString(long tid)
	{
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
    	ThreadPoolMoMBean mbean = (ThreadPoolMoMBean)JMXUtility.getProxy(msFacade, getObjectName(), ThreadPoolMoMBean.class, false);
    	
    	return mbean.getThreadStackTrace(tid);
	}
}
