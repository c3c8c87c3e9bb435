/* Stand-in for the host application server's API: the MBean of a destination bound in a JMS engine. */
package jeus.jms.server.mbean;

import jeus.jms.server.mbean.stats.JMSDestinationStats;
import jeus.management.j2ee.J2EEManagedObject;

import org.w3c.dom.Element;

/** A topic; Queue adds the waiting messages. The destination has no consumers while no client is connected. */
public class JMSDestinationResource extends J2EEManagedObject implements JMSDestinationResourceMBean {
    private final Element destination;
    private final JMSDestinationStats stats = new JMSDestinationStats();

    protected JMSDestinationResource(Class<?> mbeanInterface, Element destination) {
        super(mbeanInterface);
        this.destination = destination;
    }

    public JMSDestinationResource(Element destination) {
        this(JMSDestinationResourceMBean.class, destination);
    }

    /** The destination's descriptor entry. */
    public Element getDestination() {
        return destination;
    }

    public JMSDestinationStats getstats() {
        return stats;
    }

    public String[] getJMSConsumerResourceNames() {
        return new String[0];
    }
}
