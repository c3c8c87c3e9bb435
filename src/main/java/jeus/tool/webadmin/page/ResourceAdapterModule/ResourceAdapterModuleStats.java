/*
 * Copies a JCA work manager statistics object into plain long values once, in the constructor, and
 * the getters return them unchanged.
 */
package jeus.tool.webadmin.page.ResourceAdapterModule;

import java.io.Serializable;

import jeus.management.j2ee.statistics.JCAWorkManagerStatsImpl;

public class ResourceAdapterModuleStats implements Serializable
{
	/**
	 * The five average fields stay 0 when their time statistic is null or has a count of zero,
	 * which also prevents dividing by zero.
	 */
	private long averageUseTime;
	private long averageAcceptTime;
	private long averageRejectTime;
	private long averageStartTime;
	private long averageCompleteTime;
	private long createCount;
	/**
	 * pooledThreads, freeThreads and waitingThreadCount hold the current value at construction
	 * time, not an average.
	 */
	private long pooledThreads;
	private long freeThreads;
	private long waitingThreadCount;
	private long shrinkCount;
	private long acquireFailCount;
	
	/**
	 * Each average is the total time divided by the count using integer division, so any fraction
	 * is dropped: a total of 10 with a count of 4 gives 2.
	 */
	public ResourceAdapterModuleStats(JCAWorkManagerStatsImpl stats)
	{
		if(stats.getUseTime() != null && stats.getUseTime().getCount() != 0)
		{
			averageUseTime = stats.getUseTime().getTotalTime() / stats.getUseTime().getCount();
		}
		if(stats.getAcceptTime() != null && stats.getAcceptTime().getCount() != 0)
		{
			averageAcceptTime = stats.getAcceptTime().getTotalTime()/stats.getAcceptTime().getCount();
		}
		if(stats.getRejectTime() != null && stats.getRejectTime().getCount() != 0)
		{
			averageRejectTime = stats.getRejectTime().getTotalTime()/stats.getRejectTime().getCount();
		}
		if(stats.getStartTime() != null && stats.getStartTime().getCount() != 0)
		{
			averageStartTime = stats.getStartTime().getTotalTime()/stats.getStartTime().getCount();
		}
		if(stats.getCompleteTime() != null && stats.getCompleteTime().getCount() != 0)
		{
			averageCompleteTime = stats.getCompleteTime().getTotalTime()/stats.getCompleteTime().getCount();
		}
		
		// These six statistics are read without null checks, so each must be non-null on stats or
		// the constructor throws NullPointerException.
		this.createCount = stats.getCreateCount().getCount();
		this.pooledThreads = stats.getPooledThreads().getCurrent();
		this.freeThreads = stats.getFreeThreads().getCurrent();
		this.waitingThreadCount = stats.getWaitingThreadCount().getCurrent();
		this.shrinkCount = stats.getShrinkCount().getCount();
		this.acquireFailCount = stats.getAcquireFailCount().getCount();
	}

	public long getAverageUseTime()
	{
		return averageUseTime;
	}

	public long getAverageAcceptTime()
	{
		return averageAcceptTime;
	}

	public long getAverageRejectTime()
	{
		return averageRejectTime;
	}

	public long getAverageStartTime()
	{
		return averageStartTime;
	}

	public long getAverageCompleteTime()
	{
		return averageCompleteTime;
	}

	public long getCreateCount()
	{
		return createCount;
	}

	public long getPooledThreads()
	{
		return pooledThreads;
	}

	public long getFreeThreads()
	{
		return freeThreads;
	}

	public long getWaitingThreadCount()
	{
		return waitingThreadCount;
	}

	public long getShrinkCount()
	{
		return shrinkCount;
	}

	public long getAcquireFailCount()
	{
		return acquireFailCount;
	}
}
