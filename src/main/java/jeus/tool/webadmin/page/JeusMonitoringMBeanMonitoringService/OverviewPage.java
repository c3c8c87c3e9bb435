/*
 * Lists the MBeans in the JEUS domain for the overview page. getMBeanList builds a new list on
 * each call by querying the visit's MBeanServerConnection and wrapping each MBean's info and name
 * in an MBeanStats, and pageDetached drops the list after the request.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.page.JAXBBasePage;

import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage {

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        MBeanStatsList = null;
    }

    protected void registerPageInfo(Object[] parameters) {
    }

    protected void checkLock() {
    }

    private List MBeanStatsList;

    public List getMBeanList() throws Exception {
        MBeanStatsList = new ArrayList();
        fillStats(MBeanStatsList);
        return MBeanStatsList;
    }

    @SuppressWarnings("unchecked")
    public void fillStats(List MBeanStatsList) throws MalformedObjectNameException, NullPointerException, IOException {
        // The pattern matches all names in the JEUS domain, whatever their key properties.
        ObjectName queryName = new ObjectName("JEUS:*");
        MBeanServerConnection msc = this.getVisit().getMBeanServerConnection();
        Set nameSet = msc.queryNames(queryName, null);
        Iterator iter = nameSet.iterator();

        while (iter.hasNext()) {
            ObjectName objectName = (ObjectName) iter.next();
            MBeanStats ms;
            // An MBean whose info cannot be read, for instance one unregistered after the query,
            // is left out rather than failing the whole list.
            try {
                MBeanInfo mi = msc.getMBeanInfo(objectName);
                ms = new MBeanStats(mi, objectName);
                MBeanStatsList.add(ms);
            } catch (Exception e) {
                //ignore
            }
        }
    }


}
