/* Stand-in for the host application server's API: JAXB binding of the descriptor type header-field. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A custom header field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "header-fieldType", propOrder = {"fieldName", "fieldValue"})
public class HeaderFieldType extends JeusBinding {

    @XmlElement(name = "field-name")
    protected String fieldName;

    @XmlElement(name = "field-value")
    protected String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String value) {
        this.fieldName = value;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String value) {
        this.fieldValue = value;
    }
}
