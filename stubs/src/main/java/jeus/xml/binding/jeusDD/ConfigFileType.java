/* Stand-in for the host application server's API: JAXB binding of the descriptor type config-file. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import jeus.xml.binding.util.JeusBinding;

/**
 * A configuration file a security service reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "config-fileType", propOrder = {})
public class ConfigFileType extends JeusBinding {

    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSetValue() {
        return (this.value != null);
    }
}
