/* Stand-in for the host application server's API: JAXB binding of the descriptor type method-param. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A method and its parameter types.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "method-paramType", propOrder = {"methodName", "methodParams"})
public class MethodParamType extends JeusBinding {

    @XmlElement(name = "method-name")
    protected String methodName;

    @XmlElement(name = "method-params")
    protected MethodParamsType methodParams;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String value) {
        this.methodName = value;
    }

    public boolean isSetMethodName() {
        return (this.methodName != null);
    }

    public MethodParamsType getMethodParams() {
        return methodParams;
    }

    public void setMethodParams(MethodParamsType value) {
        this.methodParams = value;
    }

    public boolean isSetMethodParams() {
        return (this.methodParams != null);
    }
}
