/* Stand-in for the host application server's API: JAXB binding of the descriptor type encoding. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The encodings of a context group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encodingType", propOrder = {"requestEncoding", "requestUrlEncoding", "responseEncoding"})
public class EncodingType extends JeusBinding {

    @XmlElement(name = "request-encoding")
    protected EncodingSubType requestEncoding;

    @XmlElement(name = "request-url-encoding")
    protected EncodingSubType requestUrlEncoding;

    @XmlElement(name = "response-encoding")
    protected EncodingSubType responseEncoding;

    public EncodingSubType getRequestEncoding() {
        return requestEncoding;
    }

    public void setRequestEncoding(EncodingSubType value) {
        this.requestEncoding = value;
    }

    public EncodingSubType getRequestUrlEncoding() {
        return requestUrlEncoding;
    }

    public void setRequestUrlEncoding(EncodingSubType value) {
        this.requestUrlEncoding = value;
    }

    public EncodingSubType getResponseEncoding() {
        return responseEncoding;
    }

    public void setResponseEncoding(EncodingSubType value) {
        this.responseEncoding = value;
    }
}
