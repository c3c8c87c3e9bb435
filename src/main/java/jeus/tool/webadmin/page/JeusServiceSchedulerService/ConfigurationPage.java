/*
 * Backs the scheduler settings page for either a JEUS node or one of its engine containers,
 * depending on whether the page's object name has J2EEServer set to the literal "null". The node
 * is looked up first, then the engine container, then the scheduler, then its thread pool. Each
 * step is cached in a field, and any missing scheduler, thread-pool or job-list element is created
 * and attached on the way. The listeners edit that shared JAXB tree and persist it with
 * marshallJaxbInstance. The job list is shown through JobView rows whose object names encode each
 * job's list position, which onDelete parses back.
 */
package jeus.tool.webadmin.page.JeusServiceSchedulerService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JobType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.SchedulerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.IPageLoader;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.spec.IComponentSpecification;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * Lazily filled caches of parts of the JAXB tree; each is valid only for the current request
     * and is cleared in pageDetached.
     */
    private JeusNodeType node;
    private EngineContainerType engineContainer;
    private SchedulerType scheduler;
    private ObjectFactory objFact;

    private PoolingType threadPool;

    /**
     * Drops the cached tree elements so the next request re-reads them from the JAXB instance;
     * objFact is kept because it is built once per page load.
     */
    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        this.node = null;
        this.engineContainer = null;
        this.scheduler = null;
        this.threadPool = null;
    }

    @Override
    public void finishLoad(IRequestCycle cycle, IPageLoader loader, IComponentSpecification specification) {
        super.finishLoad(cycle, loader, specification);
        objFact = new ObjectFactory();
    }

    /**
     * True for a node-level page, meaning the J2EEServer key of the object name is the literal
     * string "null" rather than a container name.
     */
    public boolean isNode() {
        if(getObjectName().getKeyProperty("J2EEServer").equals("null"))
            return true;
        else return false;
    }

    /**
     * Scans the configured nodes for the one whose name JMXUtils derives from the object name,
     * caches it, and throws ElementNotFoundException with a localized message when none matches.
     */
    public JeusNodeType getNode() throws Exception {
        if(node != null)
            return node;
        JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
        List nodeList = jeusSystem.getNode();
        Iterator inode = nodeList.iterator();
        String nodeName = JMXUtils.getNodeName(getObjectName());
        while(inode.hasNext()){
            JeusNodeType n = (JeusNodeType)inode.next();
            if (n.getName().equals(nodeName)) {
                node = n;
                break;
            }
        }

        if (node == null)
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[]{"node", nodeName}));

        return node;
    }

    public EngineContainerType getEngineContainer() throws Exception {
        if(engineContainer != null)
            return engineContainer;

        JeusNodeType node = getNode();
        List ecList = node.getEngineContainer();
        Iterator iec = ecList.iterator();
        // The container name is derived from the J2EEServer key of the object name, then matched
        // against each engine container of the node.
        String name = getObjectName().getKeyProperty("J2EEServer");
        name = StringUtil.getEngineContainerNameFromContainerName(name);
        while (iec.hasNext()) {
            EngineContainerType ec = (EngineContainerType) iec.next();
            if (ec.getName().equals(name)) {
                engineContainer = ec;
                break;
            }
        }

        if (engineContainer == null)
            throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(), "common.exception.element_not_found", new String[]{"engine-container", name}));
        return engineContainer;
    }

    /**
     * For a node page the scheduler comes from the node, otherwise from the engine container; a
     * new empty SchedulerType is created when the parent has none.
     */
    public SchedulerType getScheduler() throws Exception {
        if(scheduler != null) {
            return scheduler;
        }

        if (isNode()) {
            JeusNodeType node = getNode();
            if (node.isSetScheduler()){
                scheduler = node.getScheduler();
            } else {
                scheduler = objFact.createSchedulerType();
                node.setScheduler(scheduler);
            }
        } else {
            EngineContainerType ec = getEngineContainer();
            if (ec.isSetScheduler()) {
                scheduler = ec.getScheduler();
            } else {
                scheduler = objFact.createSchedulerType();
            }
            // In the container branch the scheduler is set back on the container whether it was
            // found or just created; the node branch only attaches a newly created one.
            ec.setScheduler(scheduler);
        }

        return scheduler;
    }

    /**
     * Returns the scheduler's thread-pool element, creating and attaching an empty PoolingType
     * when none exists so the pool form always has an object to bind to.
     */
    public PoolingType getThreadPool() throws Exception {
        if (threadPool != null)
            return threadPool;

        threadPool = getScheduler().getThreadPool();

        if (threadPool == null) {
            threadPool = objFact.createPoolingType();
            getScheduler().setThreadPool(threadPool);
        }
        return threadPool;
    }

    /**
     * Creates an empty job-list element when missing, so callers always get a live, modifiable
     * list of JobType entries backed by the JAXB tree.
     */
    private List getJobList() throws Exception{
        if(scheduler == null)
            scheduler = getScheduler();
        if(!scheduler.isSetJobList())
            scheduler.setJobList(objFact.createJobListType());
        return scheduler.getJobList().getJob();
    }

    public List<JobView> getJobs() throws Exception{
        List<JobView> jobs = new ArrayList<JobView>();
        List jobList = getJobList();
        Iterator ijob = jobList.iterator();
        TypePair jobType = null;
        // Node-level job names need the extra J2EEServer=null query property to match the node's
        // own MBean naming; container pages use the plain type pair.
        if (isNode()) {
            Hashtable<String, String> queryProps = new Hashtable<String, String>();
            queryProps.put("J2EEServer", "null");
            jobType = new TypePair("JeusService", "SchedulerJob", queryProps);
        } else
            jobType = new TypePair("JeusService", "SchedulerJob");
        int i = 0;
        while (ijob.hasNext()) {
            JobType job = (JobType) ijob.next();
            // job object name is "<index>_<className>"
            ObjectName jobName = jobType.getObjectName("XML", getObjectName(), i++ + "_" + job.getClassName());
            JobView view = new JobView(jobName, job);
            jobs.add(view);
        }
        return jobs;
    }

    /**
     * Does nothing when the pool form reports field errors; otherwise writes the whole JAXB
     * instance and queues a success message for the next render.
     */
    public void onPoolOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("poolForm");
        if (form.hasFieldErrors())
            return;

        try {
            marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Throwable e) {
            form.setFail(e);
        }
    }

    public void onPoolResetOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("poolForm");
        try {
            // Removing the thread-pool element resets it; the next getThreadPool call creates a
            // fresh empty one.
            getScheduler().setThreadPool(null);
            marshallJaxbInstance(cycle);

            // The caches are cleared after marshalling so the rest of this request reloads the
            // tree instead of using the removed pool.
            node = null;
            engineContainer = null;
            scheduler = null;
            threadPool = null;

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Throwable e) {
            form.setFail(e);
        }
    }

    /**
     * Expects exactly one listener parameter of the form "<index>_<className>" as produced by
     * getJobs, for example "2_MyJob" meaning index 2 and class MyJob.
     */
    public void onDelete(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if(params != null && params.length == 1){
            JEUSForm2 form = (JEUSForm2) getComponent("form");
            try{
                String param = params[0].toString();
                int iu = param.indexOf('_');
                // A missing underscore (-1) or a leading one (0) yields no index, so the request
                // is ignored without a message.
                if(iu <= 0)
                    return;
                String num = param.substring(0, iu);
                // A non-numeric prefix throws NumberFormatException and an index past the list end
                // throws IndexOutOfBoundsException; both land in the generic catch and show on the
                // form.
                Integer i = Integer.valueOf(num);
                String className = param.substring(iu+1);

                List jobList = getJobList();
                JobType job = (JobType)jobList.get(i);
                // The class name is compared as a guard, so a stale index that now points to a
                // different job deletes nothing.
                if (job.getClassName().equals(className)) {
                    // intValue() selects remove(int) by position; passing the Integer itself would
                    // call remove(Object) and look for an equal element instead.
                    jobList.remove(i.intValue());
                    // When the last job goes, the empty job list and the whole scheduler element
                    // are detached from the node or engine container before saving.
                    if (jobList.isEmpty()) {
                        getScheduler().setJobList(null);
                        if (isNode()) {
                            getNode().setScheduler(null);
                        } else {
                            getEngineContainer().setScheduler(null);
                        }
                    }
                    super.marshallJaxbInstance(cycle);

                    Explosive explosive = new Explosive();
                    explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", className));
                    Dynamite.lay(cycle, explosive);
                }
            }catch (LockException e) {
                throw e;
            }  catch (Exception e) {
                form.setFail(e);
            }
            return;
        }
    }
}
