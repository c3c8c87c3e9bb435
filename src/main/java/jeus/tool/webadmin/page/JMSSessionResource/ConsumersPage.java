/*
 * Lists the consumers of a JMS session by reading the session MBean's "JMSEndPointConsumerNames"
 * attribute as a List of ObjectNames and wrapping each consumer's MBean proxy in a ConsumerView,
 * in list order.
 */
package jeus.tool.webadmin.page.JMSSessionResource;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSConsumerResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JMSDestinationResource.ConsumerView;

public abstract class ConsumersPage extends JEUSBasePage {
    public List<ConsumerView> getConsumers() {
        List<ConsumerView> consumers = new ArrayList<ConsumerView>();
        try {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            // Each element must be an ObjectName, because the loop casts it; a null list fails at
            // size() and ends up in the catch.
            List result = (List)msFacade.getAttribute(getObjectName(), "JMSEndPointConsumerNames");
            int n = result.size();
            for (int i=0;i<n;i++){
                ObjectName consumerName = (ObjectName)result.get(i);
                // One proxy per consumer, handed to ConsumerView together with its name.
                JMSConsumerResourceMBean jcr = (JMSConsumerResourceMBean)JMXUtility.getProxy(msFacade, consumerName, JMSConsumerResourceMBean.class, false);
                ConsumerView view = new ConsumerView(consumerName, jcr);
                consumers.add(view);
            }
            return consumers;
        } catch (Exception e){
            // Any failure discards consumers already collected and is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
