/*
 * Reads four attributes of a durable subscriber MBean in one getAttributes call and copies the
 * non-null ones into a DurableSubscriberView keyed by this page's ObjectName.
 */
package jeus.tool.webadmin.page.JMSDurableSubscriberResource;

import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.page.JMSDestinationResource.DurableSubscriberView;

public abstract class StatisticsPage extends JEUSBasePage {
    /**
     * Names requested in one call; the loop below matches returned attributes against these same
     * strings.
     */
    private static final String DURABLE_ATTRS[] = { "DurableName", "ClientID", "RemainingMessages", "Selector" };

    public DurableSubscriberView getDurableSubscriber() {
        try {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        DurableSubscriberView view = new DurableSubscriberView(getObjectName());
        // getAttributes may return fewer attributes than requested, and both missing and
        // null-valued attributes leave the matching view field unset.
        AttributeList attrList = msFacade.getAttributes(getObjectName(), DURABLE_ATTRS);
        Iterator i = attrList.iterator();
        while(i.hasNext()){
            Attribute attr = (Attribute)i.next();
            String name = attr.getName();
            Object value = attr.getValue();
            if(value == null) continue;
            if(name.equals("DurableName")) view.setName(value.toString());
            else if(name.equals("ClientID")) view.setClientId(value.toString());
            else if(name.equals("RemainingMessages")) view.setRemainings((Integer)value);
            else if(name.equals("Selector")) view.setSelector(value.toString());
        }
        return view;
        } catch(Exception e){
            // Any failure, JMX errors included, is rethrown unchecked instead of returning a
            // partial view.
            throw new RuntimeException(e);
        }
    }
}
