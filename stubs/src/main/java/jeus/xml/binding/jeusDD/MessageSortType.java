/* Stand-in for the host application server's API: JAXB binding of the descriptor type message-sort. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A message sort of a JMS engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "message-sortType", propOrder = {"name"})
public class MessageSortType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public MessageSortType cloneMessageSortType() {
        return (MessageSortType) cloneType();
    }
}
