/*
 * Builds a SessionView for this page's JMS session from a proxy to the session MBean.
 */
package jeus.tool.webadmin.page.JMSSessionResource;

import javax.management.MBeanServerConnection;

import jeus.jms.server.mbean.JMSSessionResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JMSConnectionResource.SessionView;

public abstract class StatisticsPage extends JEUSBasePage {
    public SessionView getSession() {
        try {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        JMSSessionResourceMBean jmsSessionResource = (JMSSessionResourceMBean) JMXUtility.getProxy(msFacade, getObjectName(), JMSSessionResourceMBean.class, false);

        SessionView view = new SessionView(getObjectName(), jmsSessionResource);
        return view;
        } catch(Exception e){
            // Returns null instead of throwing, so the page must cope with a missing session.
            return null;
        }
    }
}
