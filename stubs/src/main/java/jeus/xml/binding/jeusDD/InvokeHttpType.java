/* Stand-in for the host application server's API: JAXB binding of the descriptor type invoke-http. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * EJB invocation over HTTP.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "invoke-httpType", propOrder = {})
public class InvokeHttpType extends JeusBinding {

}
