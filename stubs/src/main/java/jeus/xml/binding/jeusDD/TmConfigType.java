/* Stand-in for the host application server's API: JAXB binding of the descriptor type tm-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The transaction manager settings of an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tm-configType", propOrder = {"pooling", "recoveryLogFile"})
public class TmConfigType extends JeusBinding {

    @XmlElement(name = "pooling")
    protected PoolingType pooling;

    @XmlElement(name = "recovery-log-file")
    protected FileHandlerType recoveryLogFile;

    public PoolingType getPooling() {
        return pooling;
    }

    public void setPooling(PoolingType value) {
        this.pooling = value;
    }

    public FileHandlerType getRecoveryLogFile() {
        return recoveryLogFile;
    }

    public void setRecoveryLogFile(FileHandlerType value) {
        this.recoveryLogFile = value;
    }
}
