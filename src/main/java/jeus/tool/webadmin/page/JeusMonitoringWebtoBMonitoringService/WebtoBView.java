/*
 * Describes one monitored server by name, address and port and holds its optional WebtoBProxy; a
 * view counts as connected exactly while it holds a proxy.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.io.Serializable;

public class WebtoBView implements Serializable
{
	private String name;
	private String address;
	private long port;

	/**
	 * Transient, so a deserialized view comes back disconnected.
	 */
	private transient WebtoBProxy proxy;

	public WebtoBView(String name, String address, long port)
	{
		this.name = name;
		this.address = address;
		this.port = port;
	}

	public String getName()
	{
		return name;
	}

	public String getAddress()
	{
		return address;
	}

	public long getPort()
	{
		return port;
	}

	@Override
	public String toString()
	{
		return "webtob_" + name + "_" + address + "_" + port;
	}

	public boolean isConnected()
	{
		return proxy != null;
	}

	public void connect(int wsracd) throws Exception
	{
		// Connects to the given port, not to the stored port field.
		proxy = new WebtoBProxy(address, wsracd);
	}

	public void disconnect()
	{
		if( isConnected() )
		{
			proxy.disconnect();
			proxy = null;
		}
	}

	public WebtoBProxy getProxy()
	{
		return proxy;
	}
}
