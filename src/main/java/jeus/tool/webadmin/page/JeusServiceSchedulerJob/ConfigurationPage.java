/*
 * Edits one scheduler job in the JAXB-bound JEUS system model, located through the page's JMX
 * object name. getJob resolves the path node, then the engine container when a server is named,
 * then the scheduler and its job list, caching each element until pageDetached clears it. It also
 * copies the job's times and interval into the form's page properties. onOk writes those back onto
 * the cached job and marshals the whole model, so getJob must have run earlier in the same request
 * cycle.
 */
package jeus.tool.webadmin.page.JeusServiceSchedulerJob;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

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
import jeus.xml.binding.jeusDD.SchedulerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

/**
 * The <code>ConfigurationPage</code> is a java class that presents
 * JeusServiceSchedulerJob Configuration.
 */
public abstract class ConfigurationPage extends JAXBBasePage
{
	/**
	 * Lookup caches for the current request, reset by pageDetached so that the next request
	 * resolves against the model again.
	 */
	private JeusNodeType node;
	private EngineContainerType engineContainer;
	private JobType job;

	private ObjectFactory objFact;
	
	private SchedulerType scheduler;

	public void pageDetached(PageEvent event)
	{
		super.pageDetached(event);
		node = null;
		engineContainer = null;
		job = null;
		scheduler = null;
	}
	
	public void finishLoad()
	{
		objFact = new ObjectFactory();
	}
	
	public boolean isNode()
	{
		// A J2EEServer key whose value is the literal string "null" marks a node-level scheduler;
		// any other value names a server whose engine container holds the scheduler.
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
		// Reached when no node in the model has the name taken from the object name; the message
		// gives the element type and the missing name.
		if (node == null)
		{
			throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
				"common.exception.element_not_found", new String[]{"node", nodeName}));
		}

		return node;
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

        // The J2EEServer key holds a container name, which StringUtil reduces to the engine
        // container name used by the model's engine-container entries.
        String name = getObjectName().getKeyProperty("J2EEServer");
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

	public SchedulerType getScheduler() throws Exception
	{
		if (scheduler != null)
		{
			return scheduler;
		}
		
		// Both branches leave the scheduler attached to its parent, creating an empty one if
		// absent, so edits made through it are included when the model is marshalled.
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
	
	private List getJobList() throws Exception
	{
	    if(scheduler == null)
	    {
	        scheduler = getScheduler();
	    }
		// Creates an empty job list on demand and returns the model's own list, so indexing reads
		// the live configuration.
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
		
		List jobList = getJobList();
		
		// The name key has the form index_className: "2_MyJob" gives index 2 and class MyJob. Only
		// the first underscore splits, so underscores inside the class name survive. A key with no
		// underscore, or one starting with it, leaves job null.
		String jobKey = getObjectName().getKeyProperty("name");
		int separatorIndex = jobKey.indexOf('_');
		if(separatorIndex > 0)
		{
			String num = jobKey.substring(0, separatorIndex);
			Integer jobIndex = Integer.valueOf(num);
			String className = jobKey.substring(separatorIndex+1);
			// The entry at that position is accepted only if its class name matches; otherwise job
			// stays null and the check below throws.
			JobType j = (JobType)jobList.get(jobIndex);
			if(j.getClassName().equals(className))
			{
				job = j;
			}
		}
		
        if (job == null)
        {
            throw new ElementNotFoundException(WebUtils.getMessage(
                getRequestCycle(), 
            	"common.exception.element_not_found", 
                new String[] { "job", jobKey }));
        }
		
		if(job.isSetBeginTime())
		{
			// Converts the XML calendar to a Date for the form by serializing it as an
			// xsd:dateTime string and parsing that back with DatatypeConverter.
			setBeginTime(DatatypeConverter.parseDate(CalendarUtils.serialize(job.getBeginTime(), CalendarUtils.XMLType.XSD_DATETIME)).getTime());
		}
		
		if(job.isSetEndTime())
		{
			setEndTime(DatatypeConverter.parseDate(CalendarUtils.serialize(job.getEndTime(), CalendarUtils.XMLType.XSD_DATETIME)).getTime());
		}
		
		// Only one unit is read, checked in the order millisecond, daily, hourly, otherwise
		// minutely; these unit strings are the ones onOk compares against.
		if(job.isSetInterval())
		{
			IntervalType interval = job.getInterval(); 
			if(interval.isSetMillisecond())
			{
				setInterval(new Integer(interval.getMillisecond().intValue()));
				setUnit("Millisecond");
			}
			else if(interval.isSetDaily())
			{
				setInterval(new Integer(interval.getDaily().intValue()));
				setUnit("Daily");
			}
			else if(interval.isSetHourly())
			{
				setInterval(new Integer(interval.getHourly().intValue()));
				setUnit("Hourly");
			}
			else
			{
				setInterval(new Integer(interval.getMinutely().intValue()));
				setUnit("Minutely");
			}
		}
		
		return job;
	}
	
	
	public void onOk(IRequestCycle cycle)
	{
		JEUSForm2 form = (JEUSForm2) getComponent("form");

		if (form.hasFieldErrors())
		{
			return;
		}

		try
		{
			// Writes onto the job field cached by getJob. A null begin or end time leaves the
			// stored value as it was rather than clearing it.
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
				// Any existing interval is replaced by a fresh element holding only the chosen
				// unit; a unit outside the four names leaves it empty, and an empty field removes
				// the interval.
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
			
			// Marshals the whole model, not just this job, then queues the success message.
			super.marshallJaxbInstance(cycle);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		}
		catch (LockException e)
		{
			// Lock failures propagate to the caller; any other failure is shown on the form
			// instead.
			throw e;
		}
		catch (Exception e)
		{
			form.setFail(e);
		}
	}
	
	
    /**
     * Abstract page properties implemented by Tapestry and bound to the form; getJob fills them
     * and onOk reads them.
     */
    public abstract Date getBeginTime();
    public abstract void setBeginTime(Date beginTime);
    
    public abstract Date getEndTime();
    public abstract void setEndTime(Date endTime);
    
    public abstract void setInterval(Integer intervalValue);
    public abstract Integer getInterval();
    public abstract void setUnit(String unitName);
    public abstract String getUnit();
}
