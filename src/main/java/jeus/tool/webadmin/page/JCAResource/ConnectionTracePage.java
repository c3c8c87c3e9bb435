/*
 * Shows the stack traces of one pooled connection; both the title and the trace read the
 * ConnectionInfoView that ConnectionsPage.showTrace sets, so that view must be present before the
 * page renders.
 */
package jeus.tool.webadmin.page.JCAResource;

import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ConnectionTracePage extends JEUSBasePage implements PageDetachListener {
	public void pageDetached(PageEvent event) {
	}

	public abstract ConnectionInfoView getConnectionInfo();
	public abstract void setConnectionInfo(ConnectionInfoView connectionInfo);

	public String getTrace() {
		return getConnectionInfo().getTrace();
	}

	public String getTitle() {
		return getConnectionInfo().getConnectionId() + " Trace";
	}
}
