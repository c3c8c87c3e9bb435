/*
 * Holds a snapshot of one JMS session's statistics for display. The constructor reads every
 * counter once from the MBean proxy and stores it, so the getters only return fields and never
 * call the server again. Average wait and send times are total time divided by sample count, using
 * integer division.
 */
package jeus.tool.webadmin.page.JMSConnectionResource;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSSessionResourceMBean;

public class SessionView implements Serializable {
    private ObjectName objectName;
    private String name;
    private long durableSubscriptionCount;
    private long messageCount;
    private long expiredMessageCount;
    private long pendingMessageCount;
    private long averageSendTime;
    private long averageMessageWaitTime;

    public SessionView(ObjectName objectName, JMSSessionResourceMBean jmsSessionResource) {  
        this.objectName = objectName;
        // The display name is the "name" key of the object name, or null when that key is absent.
        this.name = objectName.getKeyProperty("name");
        
        this.durableSubscriptionCount = jmsSessionResource.getDurableSubscriptionCount().getCount();
        this.messageCount = jmsSessionResource.getMessageCount().getCount();
        this.expiredMessageCount = jmsSessionResource.getExpiredMessageCount().getCount();
        this.pendingMessageCount = jmsSessionResource.getPendingMessageCount().getCount();
        
        // The zero-count guard avoids dividing by zero; with no samples the average keeps the
        // field default of 0. Example: a total of 900 over 4 samples gives 225.
        if(jmsSessionResource.getMessageWaitTime().getCount() != 0)
            this.averageMessageWaitTime = jmsSessionResource.getMessageWaitTime().getTotalTime() / jmsSessionResource.getMessageWaitTime().getCount();
        
        // Same guard as the wait time. A total of 10 over 3 sends truncates to 3.
        if(jmsSessionResource.getSendTime().getCount() != 0)
            this.averageSendTime = jmsSessionResource.getSendTime().getTotalTime() / jmsSessionResource.getSendTime().getCount();
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public String getName() {
        return name;
    }

    public long getDurableSubscriptionCount() {
        return durableSubscriptionCount;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public long getExpiredMessageCount() {
        return expiredMessageCount;
    }

    public long getPendingMessageCount() {
        return pendingMessageCount;
    }

    public long getAverageSendTime() {
        return averageSendTime;
    }

    public long getAverageMessageWaitTime() {
        return averageMessageWaitTime;
    }
    
}
