/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-server-cluster. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The JMS engines of a cluster.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-server-clusterType", propOrder = {"jmsServerInfo"})
public class JmsServerClusterType extends JeusBinding {

    @XmlElement(name = "jms-server-info")
    protected List<JmsServerInfoType> jmsServerInfo;

    public List<JmsServerInfoType> getJmsServerInfo() {
        if (jmsServerInfo == null) {
            jmsServerInfo = new ArrayList<JmsServerInfoType>();
        }
        return this.jmsServerInfo;
    }
}
