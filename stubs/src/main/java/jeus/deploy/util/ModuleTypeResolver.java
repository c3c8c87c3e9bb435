/* Stand-in for the host application server's API: finds the type of a module. */
package jeus.deploy.util;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.archivist.AbstractArchive;

public class ModuleTypeResolver {
    /**
     * By the standard descriptor the archive holds, else by the archive's extension; null when
     * neither tells.
     */
    public static ModuleType getModuleType(AbstractArchive archive) {
        if (archive == null) return null;
        if (archive.exists("META-INF/application.xml")) return ModuleType.EAR;
        if (archive.exists("WEB-INF/web.xml")) return ModuleType.WAR;
        if (archive.exists("META-INF/ejb-jar.xml")) return ModuleType.EJB;
        if (archive.exists("META-INF/ra.xml")) return ModuleType.RAR;
        if (archive.exists("META-INF/application-client.xml")) return ModuleType.CAR;
        String uri = archive.getArchiveUri().toLowerCase();
        if (uri.endsWith(".ear")) return ModuleType.EAR;
        if (uri.endsWith(".war")) return ModuleType.WAR;
        if (uri.endsWith(".rar")) return ModuleType.RAR;
        return null;
    }
}
