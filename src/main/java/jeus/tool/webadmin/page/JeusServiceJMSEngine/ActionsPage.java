/*
 * Backs a JMS engine actions page whose bound configuration object is a JmsServerType. getBrokerId
 * finds the entry in the server's cluster info list whose broker name matches the server's own,
 * and returns its id. getJMSResourceMBean reaches the running engine through a proxy, located from
 * the J2EEServer and name keys of the page's object name. The takeover broker name is an abstract
 * property that Tapestry implements.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.xml.binding.jeusDD.JmsServerClusterType;
import jeus.xml.binding.jeusDD.JmsServerInfoType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class ActionsPage extends JAXBBasePage {
    private final Log logger = LogFactory.getLog(ActionsPage.class);

    public abstract String getTakeover_brokerName();

    private IPropertySelectionModel model_;

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Cleared on detach so a pooled page instance does not carry the model into the next
        // request.
        model_ = null;
    }

    private JmsServerType getJmsServer() throws Exception {
        return (JmsServerType) getJaxbInstance();
    }

    private short getBrokerId() throws Exception {
        JmsServerType jmsServer = getJmsServer();
        String brokerName = jmsServer.getBrokerName();

        JmsServerClusterType jmsServerCluster = jmsServer.getJmsServerCluster();
        List list = jmsServerCluster.getJmsServerInfo();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            JmsServerInfoType jmsServerInfo = (JmsServerInfoType) list.get(i);
            if (brokerName.equals(jmsServerInfo.getBrokerName())) {
                return jmsServerInfo.getBrokerId();
            }
        }

        // Reached when no cluster entry has a matching broker name, including when the list is
        // empty.
        throw new Exception("JMSServer " + brokerName + " do not have BrokerId.");
    }

    private JMSResourceMBean getJMSResourceMBean() throws Exception {
        MBeanServerConnection mbsc = getVisit().getMBeanServerConnection();
        ObjectName objectName = getObjectName();
        ObjectName resource = JMXUtility.queryJMSResource(mbsc,
            objectName.getKeyProperty("J2EEServer"), objectName
                .getKeyProperty("name"), "JMSResource", null);
        return (JMSResourceMBean) JMXUtility.getProxy(mbsc, resource,
            JMSResourceMBean.class, false);
    }
}
