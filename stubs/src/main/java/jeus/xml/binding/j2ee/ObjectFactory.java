/* Stand-in for the host application server's API: registry of the standard descriptor bindings. */
package jeus.xml.binding.j2ee;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry of the standard (module) descriptor bindings, named in the console's JAXB context path.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    // the descriptor roots: listed here so that the context path of this package knows them

    public WebAppType createWebAppType() {
        return new WebAppType();
    }

    public EjbJarType createEjbJarType() {
        return new EjbJarType();
    }

    public ApplicationType createApplicationType() {
        return new ApplicationType();
    }

    public ConnectorType createConnectorType() {
        return new ConnectorType();
    }

    public ApplicationClientType createApplicationClientType() {
        return new ApplicationClientType();
    }
}
