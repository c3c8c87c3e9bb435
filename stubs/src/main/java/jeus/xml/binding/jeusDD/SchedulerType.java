/* Stand-in for the host application server's API: JAXB binding of the descriptor type scheduler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A scheduler of a node or engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "schedulerType", propOrder = {"threadPool", "jobList"})
public class SchedulerType extends JeusBinding {

    @XmlElement(name = "thread-pool")
    protected PoolingType threadPool;

    @XmlElement(name = "job-list")
    protected JobListType jobList;

    public PoolingType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(PoolingType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }

    public JobListType getJobList() {
        return jobList;
    }

    public void setJobList(JobListType value) {
        this.jobList = value;
    }

    public boolean isSetJobList() {
        return (this.jobList != null);
    }
}
