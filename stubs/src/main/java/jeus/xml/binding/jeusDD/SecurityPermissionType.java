/* Stand-in for the host application server's API: JAXB binding of the descriptor type security-permission. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The Java security permissions of an application or component.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "security-permissionType", propOrder = {})
public class SecurityPermissionType extends JeusBinding {

}
