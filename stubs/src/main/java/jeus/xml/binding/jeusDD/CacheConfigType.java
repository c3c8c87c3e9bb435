/* Stand-in for the host application server's API: JAXB binding of the descriptor type cache-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The cache settings of a security domain.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cache-configType", propOrder = {"maxSize", "timeout"})
public class CacheConfigType extends JeusBinding {

    /** Most subjects and permissions the domain keeps in its cache. */
    @XmlElement(name = "max-size")
    protected int maxSize;

    /** Milliseconds an entry stays in the cache. */
    @XmlElement(name = "timeout")
    protected long timeout;

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int value) {
        this.maxSize = value;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long value) {
        this.timeout = value;
    }
}
