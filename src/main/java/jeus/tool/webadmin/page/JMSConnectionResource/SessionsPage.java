/*
 * Lists the session statistics of the JMS connection the page shows. It reads the connection
 * MBean's "JMSSessionResourceNames" attribute, opens a proxy to each named session and wraps it in
 * a SessionView.
 */
package jeus.tool.webadmin.page.JMSConnectionResource;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSSessionResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.page.JEUSBasePage;

public abstract class SessionsPage  extends JEUSBasePage {

    public List<SessionView> getSessions() throws Exception {
        List<SessionView> sessions = new ArrayList();

        // Any failure, including a cast or proxy error, is passed on to the caller.
        try {
            MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
            // The attribute must be a List of ObjectName entries; any other type fails with
            // ClassCastException on the casts.
            List names = (List)msFacade.getAttribute(this.getObjectName(), "JMSSessionResourceNames");
            int n = names.size();
            
            JMSSessionResourceMBean jmsSessionResource;
            for(int i = 0; i < n; ++i) {
                ObjectName objectName = (ObjectName)names.get(i);
                jmsSessionResource = (JMSSessionResourceMBean)JMXUtility.getProxy(msFacade, objectName, JMSSessionResourceMBean.class, false);
                // Each SessionView reads all its counters here, so a failure on one session aborts
                // the whole list instead of skipping that session.
                SessionView view = new SessionView(objectName, jmsSessionResource);
                sessions.add(view);
            }
        } catch (Throwable e) {
            throw e;
        }

        return sessions;
    }
}
