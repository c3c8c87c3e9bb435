/* Stand-in for the host application server's API: JAXB binding of the descriptor type external-source. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's external resources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "external-sourceType", propOrder = {"jmsSource"})
public class ExternalSourceType extends JeusBinding {

    @XmlElement(name = "jms-source")
    protected List<JmsSourceType> jmsSource;

    public List<JmsSourceType> getJmsSource() {
        if (jmsSource == null) {
            jmsSource = new ArrayList<JmsSourceType>();
        }
        return this.jmsSource;
    }
}
