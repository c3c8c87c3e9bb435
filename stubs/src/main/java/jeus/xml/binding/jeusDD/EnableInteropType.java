/* Stand-in for the host application server's API: JAXB binding of the descriptor type enable-interop. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Interoperation settings of an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "enable-interopType", propOrder = {"interopSslConfig"})
public class EnableInteropType extends JeusBinding {

    @XmlElement(name = "interop-ssl-config")
    protected KeystoreConfigType interopSslConfig;

    public KeystoreConfigType getInteropSslConfig() {
        return interopSslConfig;
    }

    public void setInteropSslConfig(KeystoreConfigType value) {
        this.interopSslConfig = value;
    }
}
