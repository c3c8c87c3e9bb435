/*
 * Serializable snapshot of one thread pool's counters. The constructor copies each count from the
 * management stats object once, so the getters return fixed values and never query the server.
 * getName returns the "name" key of the pool's ObjectName.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.management.j2ee.servlet.ThreadPoolStatsImpl;

public class ThreadPoolStats implements Serializable
{
	private ObjectName objectName;
	private long allThreadCount;
	private long activeThreadCount;
	private long blockThreadCount;
	private long maxThreadCount;
	private long waitQueueCount;

	public ThreadPoolStats(ObjectName objectName, ThreadPoolStatsImpl stats)
	{
		this.objectName = objectName;
		// Each statistic is reduced to its count; nothing else from the statistic objects is kept.
		allThreadCount = stats.getAllThreadCount().getCount();
		activeThreadCount = stats.getActiveThreadCount().getCount();
		blockThreadCount = stats.getBlockThreadCount().getCount();
		maxThreadCount = stats.getMaxThreadCount().getCount();
		waitQueueCount = stats.getWaitQueueCount().getCount();
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return objectName.getKeyProperty("name");
	}

	public long getAllThreadCount() {
		return allThreadCount;
	}

	public long getActiveThreadCount() {
		return activeThreadCount;
	}

	public long getBlockThreadCount() {
		return blockThreadCount;
	}

	public long getMaxThreadCount() {
		return maxThreadCount;
	}

	public long getWaitQueueCount() {
		return waitQueueCount;
	}
}
