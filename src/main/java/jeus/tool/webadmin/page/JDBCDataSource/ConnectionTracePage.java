/*
 * Shows the trace text of the single connection view handed over by the connections page, titled
 * with that connection's id; both getters need a view to have been set first.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("serial")
public abstract class ConnectionTracePage extends JEUSBasePage implements PageDetachListener {

	public abstract ConnectionInfoView getConnectionInfo();

	public abstract void setConnectionInfo(ConnectionInfoView info);

	public String getTrace() {
		return getConnectionInfo().getTrace();
	}

	public String getTitle() {
		return getConnectionInfo().getConnectionId() + " Trace";
	}
	public void pageDetached(PageEvent event) {
	}
}
