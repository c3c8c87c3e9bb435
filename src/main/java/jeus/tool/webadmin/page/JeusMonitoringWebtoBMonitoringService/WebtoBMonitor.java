/*
 * Session state holding the monitored servers as WebtoBView entries keyed by string; pages look
 * views up by key, and disconnect closes each view's proxy.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class WebtoBMonitor implements Serializable
{
	/**
	 * Empty until setMonitor supplies a map, so get returns null for any key.
	 */
	private Map<String, WebtoBView> monitor = Collections.emptyMap();

	public Collection<WebtoBView> getList()
	{
		return monitor.values();
	}

	public void setMonitor(Map<String, WebtoBView> listeners)
	{
		this.monitor = listeners;
	}

	public WebtoBView get(String key)
	{
		return monitor.get(key);
	}

	public void disconnect()
	{
		for(WebtoBView wtb : getList())
			wtb.disconnect();
	}
}
