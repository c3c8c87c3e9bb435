/* Stand-in for the host application server's API: JAXB binding of the descriptor type invocation. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A method a lifecycle class is called with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invocationType", propOrder = {"invocationMethod", "invocationArgument", "invocationType"})
public class InvocationType extends JeusBinding {

    @XmlElement(name = "invocation-method")
    protected MethodParamType invocationMethod;

    @XmlElement(name = "invocation-argument")
    protected List<String> invocationArgument;

    @XmlElement(name = "invocation-type")
    protected String invocationType;

    public MethodParamType getInvocationMethod() {
        return invocationMethod;
    }

    public void setInvocationMethod(MethodParamType value) {
        this.invocationMethod = value;
    }

    public List<String> getInvocationArgument() {
        if (invocationArgument == null) {
            invocationArgument = new ArrayList<String>();
        }
        return this.invocationArgument;
    }

    public String getInvocationType() {
        return invocationType;
    }

    public void setInvocationType(String value) {
        this.invocationType = value;
    }
}
