/* Stand-in for the host application server's API: the MBean of a deployed application or module of the stand-in node. */
package jeus.management.j2ee;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.enterprise.deploy.shared.ModuleType;

import jeus.deploy.JeusDeploymentManager;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.xml.binding.jeusDD.ApplicationType;

public class J2EEDeployedObject extends J2EEManagedObject implements J2EEDeployedObjectMBean {
    private final ApplicationType applicationType;

    /** A module is deployed stopped; DeploymentCommander.start or the node's boot starts it. */
    public J2EEDeployedObject(ApplicationType applicationType) {
        this(J2EEDeployedObjectMBean.class, applicationType);
    }

    protected J2EEDeployedObject(Class<?> mbeanInterface, ApplicationType applicationType) {
        super(mbeanInterface);
        this.applicationType = applicationType;
        stop();
    }

    /** The MBean of a module of that type: a WebModule for a web module, an EJBModule for an EJB module. */
    public static J2EEDeployedObject create(javax.enterprise.deploy.shared.ModuleType type, ApplicationType applicationType) {
        if (javax.enterprise.deploy.shared.ModuleType.WAR.equals(type)) return new WebModule(applicationType);
        if (javax.enterprise.deploy.shared.ModuleType.EJB.equals(type)) return new EJBModule(applicationType);
        if (javax.enterprise.deploy.shared.ModuleType.EAR.equals(type)) return new J2EEApplication(applicationType);
        if (javax.enterprise.deploy.shared.ModuleType.RAR.equals(type)) return new ResourceAdapterModule(applicationType);
        return new J2EEDeployedObject(applicationType);
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    /** The module's standard descriptor (e.g. WEB-INF/web.xml) as text, null when it has none. */
    public String getDeploymentDescriptor() {
        return descriptor(0);
    }

    /** The module's descriptor for this server (e.g. WEB-INF/jeus-web-dd.xml) as text, null when it has none. */
    public String getJeusDeploymentPlan() {
        return descriptor(1);
    }

    private static final Object[][] DESCRIPTORS = {
            { ModuleType.EAR, "META-INF/application.xml", "META-INF/jeus-application-dd.xml" },
            { ModuleType.WAR, "WEB-INF/web.xml", "WEB-INF/jeus-web-dd.xml" },
            { ModuleType.EJB, "META-INF/ejb-jar.xml", "META-INF/jeus-ejb-dd.xml" },
            { ModuleType.RAR, "META-INF/ra.xml", "META-INF/jeus-connector-dd.xml" },
            { ModuleType.CAR, "META-INF/application-client.xml", "META-INF/jeus-client-dd.xml" } };

    private String descriptor(int index) {
        try {
            File file = new File(JeusDeploymentManager.getModulePath(applicationType));
            ModuleType type = ModuleTypeResolver.getModuleType(file.isDirectory() ? FileArchiveFactory.openArchiveStatic(file)
                    : JarArchiveFactory.openArchiveStatic(file));
            for (Object[] d : DESCRIPTORS) {
                if (d[0].equals(type)) return read(file, (String) d[index + 1]);
            }
        } catch (IOException e) {
            // the module cannot be read: no descriptor
        }
        return null;
    }

    /** An entry of a module folder or archive as UTF-8 text, null when missing. */
    protected static String read(File module, String entry) throws IOException {
        if (module.isDirectory()) {
            File f = new File(module, entry);
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        }
        try (ZipFile zip = new ZipFile(module)) {
            ZipEntry e = zip.getEntry(entry);
            if (e == null) return null;
            try (InputStream in = zip.getInputStream(e)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        }
    }
}
