/*
 * Holds one display row for a JMS destination: its identity, two flags passed in by the caller,
 * and optional statistics. When stats are given, counts become locale-grouped strings with no
 * fraction digits. Wait and send times are averaged as total over count. Consumer counts take a
 * bounded-range statistic's high, low and current values, and byte usage is divided by 1000. With
 * the six-argument constructor, every statistics string stays null and both times stay 0.
 */
package jeus.tool.webadmin.page.JMSDestinationResource;

import java.io.Serializable;
import java.text.NumberFormat;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.BoundedRangeStatistic;

import jeus.jms.server.mbean.stats.JMSDestinationStats;

public class DestinationView implements Serializable {
    private ObjectName objectName;
    private String name;
    private String exportName;
    private String type;
    private String messageCount;
    private String pendingMessageCount;
    private boolean exists;
    private boolean bindable;

    private String deliveredMessageCount;
    private String expiredMessageCount;
    private long messageWaitTime;
    private long sendTime;

    private String consumerHigh;
    private String consumerLow;
    private String consumer;
    
    private String usingBytesHigh;
    private String usingBytesLow;
    private String usingBytes;

    public boolean isExists() {
        return exists;
    }

    public DestinationView(ObjectName objectName, String name, String exportName, String type, JMSDestinationStats stats, boolean exists, boolean bindable) {
        this.objectName = objectName;
        this.name = name;
        this.exportName = exportName;
        this.type = type;
        this.exists = exists;
        this.bindable = bindable;

        if (stats != null) {
            // The formatter uses the default locale; in an English locale, 1234567 becomes
            // "1,234,567".
            NumberFormat format = NumberFormat.getInstance();
            format.setGroupingUsed(true);
            format.setMaximumFractionDigits(0);

            this.messageCount = format.format(stats.getMessageCount().getCount());
            this.pendingMessageCount = format.format(stats.getPendingMessageCount().getCount());

            this.deliveredMessageCount = format.format(stats.getDeliveredMessageCount().getCount());
            this.expiredMessageCount = format.format(stats.getExpiredMessageCount().getCount());

            // A count of 0 gives 0 instead of dividing by zero. Example: a total of 5000 over 4
            // gives 1250.
            long count = stats.getMessageWaitTime().getCount();
            this.messageWaitTime = (count == 0 ? 0 : stats.getMessageWaitTime().getTotalTime() / count);

            count = stats.getSendTime().getCount();
            this.sendTime = (count == 0 ? 0 : stats.getSendTime().getTotalTime() / count);

            BoundedRangeStatistic c = stats.getCosnsumerCount();

            // Each watermark and current value is cast to long before formatting, so any fraction
            // is dropped.
            this.consumerHigh = format.format((long) c.getHighWaterMark());
            this.consumerLow = format.format((long) c.getLowWaterMark());
            this.consumer = format.format((long) c.getCurrent());

            BoundedRangeStatistic b = stats.getUsingBytes();

            // The cast binds before the division, so the division is integer and truncates: 2999
            // becomes "2" and 999 becomes "0".
            this.usingBytesHigh = format.format((long) b.getHighWaterMark() / 1000);
            this.usingBytesLow = format.format((long) b.getLowWaterMark() / 1000);
            this.usingBytes = format.format((long) b.getCurrent() / 1000);
        }
    }

    public String getConsumerHigh() {
        return consumerHigh;
    }

    public String getConsumerLow() {
        return consumerLow;
    }

    public String getConsumer() {
        return consumer;
    }

    public String getUsingBytesHigh() {
        return usingBytesHigh;
    }

    public String getUsingBytesLow() {
        return usingBytesLow;
    }

    public String getUsingBytes() {
        return usingBytes;
    }

    public DestinationView(ObjectName objectName, String name, String exportName, String type, boolean exists,
            boolean bindable) {
        // Passes null stats, so only the identity fields and the two flags are set.
        this(objectName, name, exportName, type, null, exists, bindable);
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public String getName() {
        return name;
    }

    public String getExportName() {
        return exportName;
    }

    public String getType() {
        return type;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public boolean isBindable() {
        return bindable;
    }

    public String getPendingMessageCount() {
        return pendingMessageCount;
    }

    public String getDeliveredMessageCount() {
        return deliveredMessageCount;
    }

    public String getExpiredMessageCount() {
        return expiredMessageCount;
    }

    public long getMessageWaitTime() {
        return messageWaitTime;
    }

    public long getSendTime() {
        return sendTime;
    }
}
