/*
 * Lists the consumers of the shown JMS destination. It reads the "JMSConsumerResourceNames"
 * attribute, parses each string into an ObjectName, opens a proxy and wraps it in a ConsumerView.
 * Any failure, including a malformed name, is rethrown as RuntimeException, so one bad entry fails
 * the whole list.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSConsumerResourceMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.page.JEUSBasePage;

public abstract class ConsumersPage extends JEUSBasePage {

    public List<ConsumerView> getConsumers() { 
        try {
            MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
            // The attribute must be a String array; each entry is parsed below.
            String[] result = (String[])(String[])msFacade.getAttribute(this.getObjectName(), "JMSConsumerResourceNames");
            List<ConsumerView> consumers = new ArrayList();

            for(int i = 0; i < result.length; ++i) {
                ObjectName consumerName = new ObjectName(result[i]);
                JMSConsumerResourceMBean jcr = (JMSConsumerResourceMBean)JMXUtility.getProxy(msFacade, consumerName, JMSConsumerResourceMBean.class, false);
                ConsumerView view = new ConsumerView(consumerName, jcr);
                consumers.add(view);
            }

            return consumers;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
