/*
 * Builds a ConnectionView for the shown JMS connection and fills only its transactional flag from
 * the MBean's "Transactional" attribute; any JMX failure is rethrown unchecked, so the render
 * fails instead of showing partial data.
 */
package jeus.tool.webadmin.page.JMSConnectionResource;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JMSClientResource.ConnectionView;

public abstract class StatisticsPage extends JEUSBasePage {

    public ConnectionView getConnection() { 
        try {
            MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
            ConnectionView view = new ConnectionView(this.getObjectName());
            Boolean trans = (Boolean)msFacade.getAttribute(this.getObjectName(), "Transactional");
            view.setTransactional(trans);
            return view;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
