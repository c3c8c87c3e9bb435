/*
 * Lets Tapestry create an empty WebtoBMonitor when the session state is first requested.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import org.apache.tapestry.engine.state.StateObjectFactory;

public class WebtoBMonitorFactory implements StateObjectFactory 
{
	public Object createStateObject()
	{
		WebtoBMonitor monitor = new WebtoBMonitor();
		return monitor;
	}
}
