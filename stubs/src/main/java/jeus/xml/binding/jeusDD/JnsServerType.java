/* Stand-in for the host application server's API: JAXB binding of the descriptor type jns-server. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The naming server's server side.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jns-serverType", propOrder = {"useNio", "exportCosNaming", "backlogSize", "pooling"})
public class JnsServerType extends JeusBinding {

    @XmlElement(name = "use-nio")
    protected Boolean useNio;

    @XmlElement(name = "export-cos-naming")
    protected Boolean exportCosNaming;

    @XmlElement(name = "backlog-size")
    protected Integer backlogSize;

    @XmlElement(name = "pooling")
    protected PoolingType pooling;

    public Boolean isUseNio() {
        return useNio;
    }

    public void setUseNio(Boolean value) {
        this.useNio = value;
    }

    public Boolean isExportCosNaming() {
        return exportCosNaming;
    }

    public void setExportCosNaming(Boolean value) {
        this.exportCosNaming = value;
    }

    public Integer getBacklogSize() {
        return backlogSize;
    }

    public void setBacklogSize(Integer value) {
        this.backlogSize = value;
    }

    public PoolingType getPooling() {
        return pooling;
    }

    public void setPooling(PoolingType value) {
        this.pooling = value;
    }
}
