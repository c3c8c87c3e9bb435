/* Stand-in for the host application server's API: JAXB binding of the standard descriptor web-app. */
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The standard descriptor of a web module (WEB-INF/web.xml). The console reads it whole and names none of its elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "web-appType")
@XmlRootElement(name = "web-app")
public class WebAppType extends JeusBinding {
}
