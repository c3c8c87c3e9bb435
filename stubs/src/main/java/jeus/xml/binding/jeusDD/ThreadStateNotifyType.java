/* Stand-in for the host application server's API: JAXB binding of the descriptor type thread-state-notify. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * When a thread pool reports stuck threads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "thread-state-notifyType", propOrder = {})
public class ThreadStateNotifyType extends JeusBinding {

}
