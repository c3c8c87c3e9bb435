/* Stand-in for the host application server's API: JAXB binding of the descriptor type console-handler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A handler writing to the console.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "console-handlerType", propOrder = {})
public class ConsoleHandlerType extends CommonHandlerType {

}
