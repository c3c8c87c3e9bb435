/* Stand-in for the host application server's API: JAXB binding of the descriptor type dbdriver-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The database driver settings of a database repository.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dbdriver-configType", propOrder = {})
public class DbdriverConfigType extends JeusBinding {

}
