/*
 * A serializable snapshot of one ThreadPoolMBean. Every value is read through the proxy once, in
 * the constructor, and the getters only return the stored fields. The overview page builds one per
 * listed pool, and the detail page keeps one in a persisted property between requests. The two
 * timing getters read from the stats object captured at construction.
 */
package jeus.tool.webadmin.page.JeusMonitoringThreadMonitoringService;

import java.io.Serializable;
import java.util.List;

import javax.management.ObjectName;

import jeus.management.j2ee.statistics.TimeStatisticImpl;
import jeus.management.j2ee.thread.ThreadPoolMBean;
import jeus.management.j2ee.thread.stats.ThreadPoolStats;

public class ThreadPoolView implements Serializable {
	
	private String name;
	private long keepAliveTime;
	private int maxPoolSize;
	private int corePoolSize;
	private int activeCount;
	private int poolSize;
	private long largestPoolSize;
	private long taskCount;
	private List threadInfo;
	/**
	 * Returned by getstats at construction. The two timing getters read their values from it.
	 */
	private ThreadPoolStats stats;
	/**
	 * The MBean name that the snapshot came from, kept so templates can address the same pool in
	 * later actions.
	 */
	private ObjectName objectName;
	private long completedTaskCount;
    private boolean allowsCoreThreadTimeOut;
    private String workQueueName;
    private int workQueueRemainingCapacity;
    private int workQueueSize;
	
	public ThreadPoolView(ObjectName objectName, ThreadPoolMBean thread) {
		// Takes the display name from the "name" key property of the object name.
		this(objectName, objectName.getKeyProperty("name"), thread);
	}
	
	/**
	 * Each assignment is a separate remote read, so the values can come from slightly different
	 * moments in the pool's life.
	 */
	public ThreadPoolView(ObjectName objectName, String name, ThreadPoolMBean thread) {
		this.name = name;
		
		this.keepAliveTime = thread.getKeepAliveTime();
		this.maxPoolSize = thread.getMaximumPoolSize();
		this.corePoolSize = thread.getCorePoolSize();
		this.activeCount = thread.getActiveCount();
		this.poolSize = thread.getPoolSize();
		this.largestPoolSize = thread.getLargestPoolSize();
		this.taskCount = thread.getTaskCount();
		this.completedTaskCount = thread.getCompletedTaskCount();
        this.allowsCoreThreadTimeOut = thread.allowsCoreThreadTimeOut();
		this.threadInfo = thread.getThreadInfoList();
		this.stats = (ThreadPoolStats) thread.getstats();
		this.workQueueName = thread.getWorkQueueName();
		this.workQueueRemainingCapacity = thread.getWorkQueueRemainingCapacity();
		this.workQueueSize = thread.getWorkQueueSize();

		this.objectName = objectName;
	}
	
	public String getName() {
		return this.name;
	}
	
	public long getKeepAliveTime() {
		return keepAliveTime;
	}
	
	public int getMaxPoolSize() {
		return maxPoolSize;
	}
	
	public int getCorePoolSize() {
		return corePoolSize;
	}
	
	public int getActiveCount() {
		return activeCount;
	}
	
	public int getPoolSize() {
		return poolSize;
	}
	
	public long getLargestPoolSize() {
		return largestPoolSize;
	}
	
	public long getTaskCount() {
		return taskCount;
	}
	
	public TimeStatisticImpl getThreadExecutionTime() {
		// Reads from the captured stats object rather than calling the MBean again, so the value
		// matches the time of construction.
		return (TimeStatisticImpl)this.stats.getThreadExecutionTime();
	}
	
	public TimeStatisticImpl getQueueWaitingTime() {
		return (TimeStatisticImpl)this.stats.getQueueWaitingTime();
	}
	
	public List getThreadInfo() {
		return threadInfo;
	}
	
	public ObjectName getObjectName() {
		return objectName;
	}
	
	public long getCompletedTaskCount() {
		return completedTaskCount;
	}
	
    public boolean isAllowsCoreThreadTimeOut() {
        return allowsCoreThreadTimeOut;
    }

	public String getWorkQueueName() {
		return workQueueName;
	}

	public int getWorkQueueRemainingCapacity() {
		return workQueueRemainingCapacity;
	}

	public int getWorkQueueSize() {
		return workQueueSize;
	}
}
