/* Stand-in for the host application server's API: JAXB binding of the descriptor type connection-factory. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS connection factory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection-factoryType", propOrder = {"type", "name", "exportName", "clientId", "threadPool"})
public class ConnectionFactoryType extends JeusBinding {

    @XmlElement(name = "type")
    protected FactoryTypeType type;

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "export-name")
    protected String exportName;

    @XmlElement(name = "client-id")
    protected String clientId;

    @XmlElement(name = "thread-pool")
    protected JmsThreadPoolType threadPool;

    public FactoryTypeType getType() {
        return type;
    }

    public void setType(FactoryTypeType value) {
        this.type = value;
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

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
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
}
