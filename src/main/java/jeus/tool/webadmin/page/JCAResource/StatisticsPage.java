/*
 * Shows statistics for a single connection pool by reading the "stats" attribute of the page's
 * object name through the visit's MBean server connection. The resulting JCAResourceView is built
 * at most once per request and dropped in pageDetached.
 */
package jeus.tool.webadmin.page.JCAResource;

import javax.management.MBeanServerConnection;
import javax.management.j2ee.statistics.JCAConnectionPoolStats;

import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends JEUSBasePage implements PageDetachListener {
    private JCAResourceView view;

    public void pageDetached(PageEvent event) {
        view = null;
    }

    public JCAResourceView getStats() throws Exception {
        if (view == null) {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            JCAConnectionPoolStats stats = (JCAConnectionPoolStats) msFacade.getAttribute(getObjectName(),
                    "stats");

            // The view's export name comes from the "name" key of this same object name.
            view = new JCAResourceView(getObjectName(), stats);
        }

        return view;
    }
}
