/*
 * Serializable snapshot of one pool thread, made by copying the fields of a ThreadStateInfo when
 * it is constructed so the statistics table can read them through getters. Nothing changes the
 * fields afterwards, so the values stay as they were when StatisticsPage fetched them.
 */
package jeus.tool.webadmin.page.JeusServiceThreadPool;

import java.io.Serializable;

import jeus.servlet.common.ThreadStateInfo;

public class ThreadStats implements Serializable
{	
	private String id;
	private String status;
	private long elapsedTime;
	private long requestCount;
	private long totalRequestCount;
	private long avgProcTime;
	private long totalAvgProcTime;
	private long tid;
	private String runningApp;
	
	
	/**
	 * The status text comes from getStatusString at copy time. The string threadId and the long
	 * tid are kept as separate fields.
	 */
	public ThreadStats(ThreadStateInfo ti)
	{
		this.id = ti.threadId;
		this.tid = ti.tid;
		this.status = ti.getStatusString();
		this.elapsedTime = ti.elapsedTime;
		this.requestCount = ti.requestCount;
		this.totalRequestCount = ti.totalRequestCount;
		this.avgProcTime = ti.avgProcTime;
		this.totalAvgProcTime = ti.totalAvgProcTime;
		this.runningApp = ti.runningApp;
	}


	public String getId()
	{
		return id;
	}


	public long getTid()
	{
		return tid;
	}


	public String getStatus()
	{
		return status;
	}


	public long getElapsedTime()
	{
		return elapsedTime;
	}


	public long getRequestCount()
	{
		return requestCount;
	}


	public long getTotalRequestCount()
	{
		return totalRequestCount;
	}


	public long getAverageProcessingTime()
	{
		return avgProcTime;
	}


	public long getTotalAverageProcessingTime() {
		return totalAvgProcTime;
	}
	
	public String getRunningApplication()
	{
		return runningApp;
	}
}
