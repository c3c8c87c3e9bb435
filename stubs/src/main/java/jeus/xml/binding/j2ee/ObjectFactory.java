/* Stand-in for the host application server's API: registry of the standard descriptor bindings (none are bound yet). */
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the standard (module) descriptor bindings, named in the console's JAXB context path.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }
}
