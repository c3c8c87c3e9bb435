/*
 * Adds a new scheduler job to the JAXB-bound JEUS system model at the node or engine container
 * named by the page's object name. getJob and getThreadPool hand the form fresh, unattached
 * elements. onCreateOk fills the job's times and interval from page properties and appends it to
 * the scheduler's job list, creating the scheduler and list when absent. It then marshals the
 * model and redirects to the scheduler service configuration page. Cached elements live only until
 * pageDetached.
 */
package jeus.tool.webadmin.page.JeusServiceSchedulerJob;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.CalendarUtils;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.IntervalType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JobType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.SchedulerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

/**
 * The <code>CreatePage</code> is a java class that presents
 * JeusServiceSchedulerJob creation.
 */
public abstract class CreatePage extends JAXBBasePage 
{
	private JeusNodeType node;
	private EngineContainerType engineContainer;
	private SchedulerType scheduler;
	private PoolingType threadPool;
	
	private JobType job;
	
	private ObjectFactory objFact;
	
    /**
     * No-op, so this page registers no page info of its own; getPageInfo returns what the visit
     * already holds.
     */
    protected void registerPageInfo(Object[] pageInfo)
    {}
    
    public Object[] getPageInfo()
    {
        return getVisit().getPageInfo();
    }
	
	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		node = null;
		engineContainer = null;
		job = null;
		scheduler = null;
		threadPool = null;
	}
	
	public void finishLoad()
	{
		objFact = new ObjectFactory();
	}
	
	public boolean isNode()
	{
		// The literal string "null" in the J2EEServer key selects the node's scheduler instead of
		// an engine container's.
		if (getObjectName().getKeyProperty("J2EEServer").equals("null"))
		{
			return true;
		}
		return false;
	}
	
	public JeusNodeType getNode() throws Exception
	{
		if (node != null)
		{
			return node;
		}

		JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
		List nodeList = jeusSystem.getNode();

		Iterator nodeIterator = nodeList.iterator();

		String nodeName = JMXUtils.getNodeName(getObjectName());
		while (nodeIterator.hasNext())
		{
			JeusNodeType n = (JeusNodeType) nodeIterator.next();
			if (n.getName().equals(nodeName))
			{
				node = n;
				break;
			}
		}
		if (node == null)
		{
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[]{"node", nodeName}));
		}

		return node;
	}
	
	public SchedulerType getScheduler() throws Exception
	{
		if (scheduler != null)
		{
			return scheduler;
		}
		
		// Either branch leaves the scheduler attached to its parent, so the job appended later is
		// part of the marshalled model.
		if (isNode())
		{
			JeusNodeType node = getNode();
			if (node.isSetScheduler())
			{
				scheduler = node.getScheduler();
			}
			else
			{
				scheduler = objFact.createSchedulerType();
				node.setScheduler(scheduler);
			}
		}
		else
		{
			EngineContainerType ec = getEngineContainer();
			if (ec.isSetScheduler())
			{
				scheduler = ec.getScheduler();
			}
			else
			{
				scheduler = objFact.createSchedulerType();
			}
			ec.setScheduler(scheduler);
		}

		return scheduler;
	}
	
	public EngineContainerType getEngineContainer() throws Exception
    {
        if (engineContainer != null)
        {
            return engineContainer;
        }
        
        JeusNodeType node = getNode();
        
        List ecList = node.getEngineContainer();
        Iterator ecIterator = ecList.iterator();

        String name = getObjectName().getKeyProperty("J2EEServer");
        // Reduces the server's container name to the engine container name used by the model's
        // entries.
        name = StringUtil.getEngineContainerNameFromContainerName(name);
        while (ecIterator.hasNext())
        {
            EngineContainerType ec = (EngineContainerType) ecIterator.next();
            if (ec.getName().equals(name))
            {
            	engineContainer = ec;
                break;
            }
        }
        if (engineContainer == null)
        {
            throw new ElementNotFoundException(WebUtils.getMessage(
                getRequestCycle(), 
            	"common.exception.element_not_found", 
                new String[] { "engine-container", name }));
        }

        return engineContainer;
    }
	
	private List<JobType> getJobList() throws Exception
	{
	    if(scheduler == null)
	    {
	        scheduler = getScheduler();
	    }
        // Creates an empty job list on demand; the returned list is the model's own, so add
        // modifies it directly.
        if(!scheduler.isSetJobList())
        {
            scheduler.setJobList(objFact.createJobListType());
        }
        
        return scheduler.getJobList().getJob();
	}
	
	public JobType getJob() throws Exception
	{
		if (job != null)
		{
			return job;
		}
		
		// The new job stays detached from the model until onCreateOk appends it, so abandoning the
		// form leaves the configuration untouched.
		job = objFact.createJobType();
		
		return job;
	}
	
	public PoolingType getThreadPool() throws Exception
    {
	    if(threadPool != null)
	    {
	        return threadPool;
	    }
	    
	    // A new pooling element per request, held until pageDetached.
	    threadPool = objFact.createPoolingType();
	    return threadPool;
    }
	
	public void onCreateOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("form");

		if (form.hasFieldErrors())
		{
			return;
		}

		try
		{
			// Writes onto the job field, which the form populated through getJob in this request.
			// Null times are simply not set.
			if(getBeginTime() != null)
			{
				job.setBeginTime(CalendarUtils.getCalendar(getBeginTime()));
			}
			
			if(getEndTime() != null)
			{
				job.setEndTime(CalendarUtils.getCalendar(getEndTime()));
			}
			
			if(getInterval() != null)
			{
				// A fresh interval element carries only the chosen unit. An unrecognised unit
				// leaves it empty, and an empty interval field leaves the job without one.
				job.setInterval(null);
				IntervalType interval = objFact.createIntervalType();
				job.setInterval(interval);
				
				int value = getInterval().intValue();
				String unit = getUnit();
				if(unit.equals("Millisecond"))
				{
					interval.setMillisecond((long)value);
				}
				else if(unit.equals("Daily"))
				{
					interval.setDaily(value);
				}
				else if(unit.equals("Hourly"))
				{
					interval.setHourly(value);
				}
				else if(unit.equals("Minutely"))
				{
					interval.setMinutely(value);
				}
			}
			else
			{
				job.setInterval(null);
			}
			
			// Appended at the end, so its position in the list equals the former list size.
			getJobList().add(getJob());
			
			// Marshals the whole model, then redirects to the scheduler service configuration page
			// for the same object name with a success message naming the job class.
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", getJob().getClassName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceSchedulerService_Configuration", getObjectName());
		}
		catch (LockException e)
		{
			throw e;
		}
		catch (RedirectException re)
		{
			// Rethrown so that the redirect reaches Tapestry instead of being reported as a form
			// failure; lock failures likewise propagate.
			throw re;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
    /**
     * Abstract page properties implemented by Tapestry and bound to the creation form.
     */
    public abstract Date getBeginTime();
    public abstract void setBeginTime(Date beginTime);
    
    public abstract Date getEndTime();
    public abstract void setEndTime(Date endTime);
    
    public abstract Integer getInterval();
    public abstract void setUnit(String unitName);
    public abstract String getUnit();
}
