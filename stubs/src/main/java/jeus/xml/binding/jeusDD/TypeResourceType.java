/* Stand-in for the host application server's API: JAXB binding of the descriptor type type-resource. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kinds of external JMS resources.
 */
@XmlType(name = "type-resourceType")
@XmlEnum
public enum TypeResourceType {

    @XmlEnumValue("QueueConnectionFactory")
    QUEUE_CONNECTION_FACTORY("QueueConnectionFactory"),
    @XmlEnumValue("TopicConnectionFactory")
    TOPIC_CONNECTION_FACTORY("TopicConnectionFactory"),
    @XmlEnumValue("XAQueueConnectionFactory")
    XA_QUEUE_CONNECTION_FACTORY("XAQueueConnectionFactory"),
    @XmlEnumValue("XATopicConnectionFactory")
    XA_TOPIC_CONNECTION_FACTORY("XATopicConnectionFactory"),
    @XmlEnumValue("Queue")
    QUEUE("Queue"),
    @XmlEnumValue("Topic")
    TOPIC("Topic");

    private final String value;

    TypeResourceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static TypeResourceType fromValue(String v) {
        for (TypeResourceType c : TypeResourceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
