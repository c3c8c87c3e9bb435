/* Stand-in for the host application server's API: JAXB binding of the descriptor type connection-pool. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The connection pool of a data source.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection-poolType", propOrder = {"pooling"})
public class ConnectionPoolType extends JeusBinding {

    @XmlElement(name = "pooling")
    protected PoolingType pooling;

    public PoolingType getPooling() {
        return pooling;
    }

    public void setPooling(PoolingType value) {
        this.pooling = value;
    }
}
