/* Stand-in for the host application server's API: JAXB binding of the descriptor type response-header. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Headers a context group adds to its responses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "response-headerType", propOrder = {"customHeader"})
public class ResponseHeaderType extends JeusBinding {

    @XmlElement(name = "custom-header")
    protected CustomHeaderType customHeader;

    public CustomHeaderType getCustomHeader() {
        return customHeader;
    }

    public void setCustomHeader(CustomHeaderType value) {
        this.customHeader = value;
    }
}
