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
@XmlType(name = "jms-serverType", propOrder = {"brokerName", "serviceConfig", "threadPool", "persistenceStore", "failOver", "jmsServerCluster", "accessLog", "connectionFactory", "destination", "durableSubscriber", "messageSort"})
@XmlRootElement(name = "jms-server")
public class JmsServerType extends JeusBinding {

    @XmlElement(name = "broker-name")
    protected String brokerName;

    @XmlElement(name = "service-config")
    protected List<ServiceConfig> serviceConfig;

    @XmlElement(name = "thread-pool")
    protected JmsThreadPoolType threadPool;

    @XmlElement(name = "persistence-store")
    protected JmsPersistenceStoreType persistenceStore;

    @XmlElement(name = "fail-over")
    protected JmsFailOverType failOver;

    @XmlElement(name = "jms-server-cluster")
    protected JmsServerClusterType jmsServerCluster;

    @XmlElement(name = "access-log")
    protected SystemLoggingType accessLog;

    @XmlElement(name = "connection-factory")
    protected List<ConnectionFactoryType> connectionFactory;

    @XmlElement(name = "destination")
    protected List<DestinationType> destination;

    @XmlElement(name = "durable-subscriber")
    protected List<DurableSubscriberType> durableSubscriber;

    @XmlElement(name = "message-sort")
    protected List<MessageSortType> messageSort;

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String value) {
        this.brokerName = value;
    }

    public List<ServiceConfig> getServiceConfig() {
        if (serviceConfig == null) {
            serviceConfig = new ArrayList<ServiceConfig>();
        }
        return this.serviceConfig;
    }

    public JmsThreadPoolType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(JmsThreadPoolType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }

    public JmsPersistenceStoreType getPersistenceStore() {
        return persistenceStore;
    }

    public void setPersistenceStore(JmsPersistenceStoreType value) {
        this.persistenceStore = value;
    }

    public JmsFailOverType getFailOver() {
        return failOver;
    }

    public void setFailOver(JmsFailOverType value) {
        this.failOver = value;
    }

    public JmsServerClusterType getJmsServerCluster() {
        return jmsServerCluster;
    }

    public void setJmsServerCluster(JmsServerClusterType value) {
        this.jmsServerCluster = value;
    }

    public SystemLoggingType getAccessLog() {
        return accessLog;
    }

    public void setAccessLog(SystemLoggingType value) {
        this.accessLog = value;
    }

    public boolean isSetAccessLog() {
        return (this.accessLog != null);
    }

    public List<ConnectionFactoryType> getConnectionFactory() {
        if (connectionFactory == null) {
            connectionFactory = new ArrayList<ConnectionFactoryType>();
        }
        return this.connectionFactory;
    }

    public List<DestinationType> getDestination() {
        if (destination == null) {
            destination = new ArrayList<DestinationType>();
        }
        return this.destination;
    }

    public List<DurableSubscriberType> getDurableSubscriber() {
        if (durableSubscriber == null) {
            durableSubscriber = new ArrayList<DurableSubscriberType>();
        }
        return this.durableSubscriber;
    }

    public List<MessageSortType> getMessageSort() {
        if (messageSort == null) {
            messageSort = new ArrayList<MessageSortType>();
        }
        return this.messageSort;
    }
}
