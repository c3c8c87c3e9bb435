/* Stand-in for the host application server's API: JAXB binding of the descriptor type custom-header. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The header fields a context group adds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom-headerType", propOrder = {"headerField"})
public class CustomHeaderType extends JeusBinding {

    @XmlElement(name = "header-field")
    protected List<HeaderFieldType> headerField;

    public List<HeaderFieldType> getHeaderField() {
        if (headerField == null) {
            headerField = new ArrayList<HeaderFieldType>();
        }
        return this.headerField;
    }

    public void setHeaderField(List<HeaderFieldType> value) {
        this.headerField = value;
    }
}
