/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-server. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of a JMS engine descriptor (JMSMain.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-serverType", propOrder = {"serviceConfig", "connectionFactory", "destination"})
@XmlRootElement(name = "jms-server")
public class JmsServerType extends JeusBinding {

    @XmlElement(name = "service-config")
    protected List<ServiceConfigType> serviceConfig;

    @XmlElement(name = "connection-factory")
    protected List<ConnectionFactoryType> connectionFactory;

    @XmlElement(name = "destination")
    protected List<DestinationType> destination;

    public List<ServiceConfigType> getServiceConfig() {
        if (serviceConfig == null) {
            serviceConfig = new ArrayList<ServiceConfigType>();
        }
        return this.serviceConfig;
    }

    public boolean isSetServiceConfig() {
        return ((this.serviceConfig != null) && (!this.serviceConfig.isEmpty()));
    }

    public void unsetServiceConfig() {
        this.serviceConfig = null;
    }

    public List<ConnectionFactoryType> getConnectionFactory() {
        if (connectionFactory == null) {
            connectionFactory = new ArrayList<ConnectionFactoryType>();
        }
        return this.connectionFactory;
    }

    public boolean isSetConnectionFactory() {
        return ((this.connectionFactory != null) && (!this.connectionFactory.isEmpty()));
    }

    public void unsetConnectionFactory() {
        this.connectionFactory = null;
    }

    public List<DestinationType> getDestination() {
        if (destination == null) {
            destination = new ArrayList<DestinationType>();
        }
        return this.destination;
    }

    public boolean isSetDestination() {
        return ((this.destination != null) && (!this.destination.isEmpty()));
    }

    public void unsetDestination() {
        this.destination = null;
    }
}
