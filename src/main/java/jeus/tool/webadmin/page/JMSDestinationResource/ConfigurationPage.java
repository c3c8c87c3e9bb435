/*
 * Edits the configuration of one JMS destination kept in the JAXB JMS server descriptor, and
 * chooses which tabs the page offers. getDestination finds the destination whose name matches the
 * "name" key of the page's object name. It caches the result until pageDetached clears it at the
 * end of the request. onGeneralOk writes the edited descriptor back. getPageNames asks the MBean
 * server for durable subscribers of this destination and adds the durable subscriber tab only when
 * at least one is found.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.DestinationType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * Cached result of getDestination. It is cleared in pageDetached so a pooled page instance
     * does not carry one request's destination into the next.
     */
    private DestinationType destination;

    private JmsServerType jmsServer;

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);

        destination = null;
        jmsServer = null;
    }

    public DestinationType getDestination() throws Exception {
        if (destination != null) {
            return destination;
        }

        // This local shadows the field of the same name; the field is set only by getJmsServer.
        JmsServerType jmsServer = (JmsServerType) getJaxbInstance();

        ObjectName objectName = this.getObjectName();
        String name = objectName.getKeyProperty("name");

        List dnList = jmsServer.getDestination();
        Iterator idn = dnList.iterator();
        while (idn.hasNext()) {
            DestinationType dn = (DestinationType) idn.next();
            // The first match wins, and names are compared case-sensitively.
            if (dn.getName().equals(name)) {
                this.destination = dn;
                break;
            }
        }

        // When no destination name matches, an ElementNotFoundException is thrown instead of
        // returning null.
        if (destination == null) {
            throw new ElementNotFoundException(WebUtils.getMessage(this.getRequestCycle(), "common.exception.element_not_found", new String[] { "connection-factory", name }));
        }

        return this.destination;
    }

    public void onGeneralOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("generalForm");
        // If any field has a validation error, the form keeps showing the errors and nothing is
        // saved.
        if (form.hasFieldErrors()) {
            return;
        }

        try {
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public boolean isTopic() throws Exception {
        DestinationType dn = this.getDestination();
        // The type comparison ignores case, so "TOPIC" counts as a topic; every other type reports
        // false.
        if (dn != null
                && dn.getType().value().equalsIgnoreCase("topic")) {
            return true;
        } else {
            return false;
        }
    }

    public JmsServerType getJmsServer() {
        try {
            // Returns null when the descriptor cannot be loaded, so callers must handle null.
            jmsServer = (JmsServerType) getJaxbInstance();
            return jmsServer;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Builds an ObjectName pattern from the destination's name. It copies the server, resource and
     * manager keys and sets the destination's "name" as the JMSDestinationResource key. For a
     * destination named q1, the pattern ends with
     * "jeusType=JMSDurableSubscriberResource,JMSDestinationResource=q1,*". The trailing "*" makes
     * it a property pattern, so names with extra keys still match. A missing key in the parent is
     * appended as the text "null".
     */
    private ObjectName queryDurableSubscriber(ObjectName parent) throws MalformedObjectNameException, NullPointerException {
        StringBuffer buffer = new StringBuffer();
        buffer.append("JEUS").append(":");
        
        buffer.append("J2EEServer").append("=").append(parent.getKeyProperty("J2EEServer")).append(",");
        buffer.append("JMSResource").append("=").append(parent.getKeyProperty("JMSResource")).append(",");
        buffer.append("JMXManager").append("=").append(parent.getKeyProperty("JMXManager")).append(",");
        buffer.append("JeusManager").append("=").append(parent.getKeyProperty("JeusManager")).append(",");
        buffer.append("j2eeType").append("=").append("JeusService").append(",");
        buffer.append("jeusType").append("=").append("JMSDurableSubscriberResource").append(",");
        buffer.append("JMSDestinationResource").append("=").append(parent.getKeyProperty("name")).append(",");
        buffer.append("*");
        
        return new ObjectName(buffer.toString());
    }

    public boolean isExistDurableSubscriber() {
        Set result = null;
        try {
            final WebadminVisit visit = getVisit();
            final MBeanServerConnection msc = visit.getMBeanServerConnection();
            final ObjectName query = queryDurableSubscriber(getObjectName());
            // A null query expression adds no filter, so any MBean matching the pattern counts.
            result = msc.queryNames(query, null);
            return result.isEmpty() ? false : true;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    private static final String[] PAGE_NAMES_WITH_DS = new String[] { "JMSDestinationResource_Configuration", "JMSDestinationResource_DurableSubscriber" };
    private static final String[] PAGE_NAMES = new String[] { "JMSDestinationResource_Configuration" };

    /**
     * Each call queries the MBean server again; nothing is cached between calls.
     */
    public String[] getPageNames() {
        if (isExistDurableSubscriber()) {
            return PAGE_NAMES_WITH_DS;
        }
        return PAGE_NAMES;
    }
}
