/*
 * Holds a snapshot of one JMS consumer's statistics for the destination's consumer list. The
 * constructor reads every value once from the MBean proxy. Averages are total time over sample
 * count and stay 0 when there are no samples.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.jms.server.mbean.JMSConsumerResourceMBean;
import jeus.tool.webadmin.util.JMXUtils;

public class ConsumerView implements Serializable {
    private long messageCount;
    private long averageSendTime;
    private long expiredMessageCount;
    private long pendingMessageCount;
    private long averageMessageWaitTime;
    private String origin;
    private String client;
    private String clientName;

    public ConsumerView(ObjectName objectName, JMSConsumerResourceMBean jcr) {
        // client is the raw JMSClientResource key of the consumer's object name; clientName is
        // derived by JMXUtils from the same object name.
        this.client = objectName.getKeyProperty("JMSClientResource");
        this.clientName = JMXUtils.getJMSClientResourceNameStringFromConsumer(objectName);

        this.messageCount = jcr.getMessageCount().getCount();
        this.expiredMessageCount = jcr.getExpiredMessageCount().getCount();
        this.pendingMessageCount = jcr.getPendingMessageCount().getCount();
        
        // The guard prevents dividing by zero. Example: a total of 1000 over 3 waits gives 333,
        // because integer division drops the remainder.
        if(jcr.getMessageWaitTime().getCount() != 0)
            this.averageMessageWaitTime = jcr.getMessageWaitTime().getTotalTime() / jcr.getMessageWaitTime().getCount();
        
        if(jcr.getSendTime().getCount() != 0)
            this.averageSendTime = jcr.getSendTime().getTotalTime() / jcr.getSendTime().getCount();

        // origin comes from the destination name the MBean reports, not from the object name.
        this.origin = jcr.getDestinationName();
    }

    public String getClient() {
        return client;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOrigin() {
        return origin;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public long getAverageSendTime() {
        return averageSendTime;
    }

    public long getExpiredMessageCount() {
        return expiredMessageCount;
    }

    public long getPendingMessageCount() {
        return pendingMessageCount;
    }

    public long getAverageMessageWaitTime() {
        return averageMessageWaitTime;
    }

}
