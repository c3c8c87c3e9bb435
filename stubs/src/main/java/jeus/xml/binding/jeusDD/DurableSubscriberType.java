/* Stand-in for the host application server's API: JAXB binding of the descriptor type durable-subscriber. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A durable subscription of a JMS engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "durable-subscriberType", propOrder = {"clientId", "name", "destinationName", "messageSelector", "messageSort"})
public class DurableSubscriberType extends JeusBinding {

    @XmlElement(name = "client-id")
    protected String clientId;

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "destination-name")
    protected String destinationName;

    @XmlElement(name = "message-selector")
    protected String messageSelector;

    @XmlElement(name = "message-sort")
    protected String messageSort;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String value) {
        this.destinationName = value;
    }

    public void setMessageSelector(String value) {
        this.messageSelector = value;
    }

    public String getMessageSort() {
        return messageSort;
    }

    public void setMessageSort(String value) {
        this.messageSort = value;
    }

    public DurableSubscriberType cloneDurableSubscriberType() {
        return (DurableSubscriberType) cloneType();
    }
}
