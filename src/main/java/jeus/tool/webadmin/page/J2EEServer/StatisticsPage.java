/*
 * Shows vendor, version and JVM statistics for the server MBean this page is opened on. getView
 * reads three attributes through the visit's MBean connection, fetches the stats attribute of the
 * first listed JVM, and caches the resulting ContainerStatsView until pageDetached clears it.
 */
package jeus.tool.webadmin.page.J2EEServer;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JVMStats;

import jeus.tool.webadmin.page.StatisticsBasePage;

import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends StatisticsBasePage implements PageDetachListener {

    // /////////////////////////////////////////////////////////////////////////////////
    // PROPERTIES
    // /////////////////////////////////////////////////////////////////////////////////

    private ContainerStatsView view;

    // /////////////////////////////////////////////////////////////////////////////////
    // Life Cycle
    // /////////////////////////////////////////////////////////////////////////////////


    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        view=null;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // PROPERTIES ACCESSOR
    // /////////////////////////////////////////////////////////////////////////////////

    public ContainerStatsView getView() {
        // When javaVMs is null or empty, no view is built and null is returned uncached, so the
        // next call queries again. Any exception instead caches an empty ContainerStatsView.
        if (view != null) {
            return view;
        }

        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

        try {
                String version = (String) msFacade.getAttribute(getObjectName(), "serverVersion");
                String vendor = (String) msFacade.getAttribute(getObjectName(), "serverVendor");
                String[] jvms = (String[]) (String[]) msFacade.getAttribute(getObjectName(), "javaVMs");
                if (jvms != null && jvms.length > 0) {
                    // Only the first JVM object name is used; any others are ignored.
                    ObjectName jvmName = new ObjectName(jvms[0]);
                    JVMStats stats = (JVMStats) msFacade.getAttribute(jvmName, "stats");
                    view = new ContainerStatsView(vendor, version, stats);
                }
        } catch (Exception e) {
            view = new ContainerStatsView();
        }
        return view;
    }


}
