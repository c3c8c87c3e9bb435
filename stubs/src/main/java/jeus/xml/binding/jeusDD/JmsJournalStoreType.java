/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-journal-store. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS message store in journal files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-journal-storeType", propOrder = {})
public class JmsJournalStoreType extends JeusBinding {

}
