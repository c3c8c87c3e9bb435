/* Stand-in for the host application server's API: the MBean of an engine container of the stand-in node. */
package jeus.management.j2ee;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.management.ObjectName;

import jeus.jndi.jns.common.JNS;
import jeus.jndi.jns.common.JeusNameClassPair;
import jeus.server.manager.JeusVersion;
import jeus.server.service.JNDILocalInfo;
import jeus.util.JeusProperties;
import jeus.util.StringUtil;

public class J2EEServer extends J2EEManagedObject implements J2EEServerMBean {
    private final String name;
    private final List<ObjectName> engines = new ArrayList<ObjectName>();
    private ObjectName javaVM;

    public J2EEServer(String name) {
        super(J2EEServerMBean.class);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addEngine(ObjectName engine) {
        engines.add(engine);
    }

    public ObjectName[] getEngines() {
        return engines.toArray(new ObjectName[engines.size()]);
    }

    public void setJavaVM(ObjectName javaVM) {
        this.javaVM = javaVM;
    }

    public String[] getJavaVMs() {
        return javaVM == null ? new String[0] : new String[] { javaVM.toString() };
    }

    /**
     * This stub returns the running JVM's vendor (the java.vendor system property), unlike the
     * J2EE management model's serverVendor attribute, which names the vendor of the application
     * server itself.
     */
    public String getServerVendor() {
        return System.getProperty("java.vendor");
    }

    public String getServerVersion() {
        return JeusVersion.getVersion();
    }

    public void dumpThread() {
        StringBuilder buf = new StringBuilder("Thread dump of " + name + "\n");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            buf.append('"').append(e.getKey().getName()).append("\" ").append(e.getKey().getState()).append('\n');
            for (StackTraceElement s : e.getValue()) buf.append("\tat ").append(s).append('\n');
        }
        System.out.println(buf);
    }

    private static File moduleFile(String modulePath) {
        if (StringUtil.isAbsolutePath(modulePath)) return new File(modulePath);
        return new File(JeusProperties.JEUS_APP_HOME, modulePath);
    }

    public String getModuleDescriptor(String modulePath, String descriptorPath) throws IOException {
        byte[] bytes = read(moduleFile(modulePath), descriptorPath);
        return bytes == null ? null : new String(bytes, "UTF-8");
    }

    private static byte[] read(File module, String path) throws IOException {
        int index = path.indexOf("!/");
        if (module.isDirectory()) {
            if (index < 0) {
                File f = new File(module, path);
                return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            }
            return read(new File(module, path.substring(0, index)), path.substring(index + 2));
        }
        if (!module.isFile()) return null;
        ZipFile zip = new ZipFile(module);
        try {
            String entryName = index < 0 ? path : path.substring(0, index);
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) return null;
            InputStream in = zip.getInputStream(entry);
            try {
                return index < 0 ? in.readAllBytes() : readNested(in, path.substring(index + 2));
            } finally {
                in.close();
            }
        } finally {
            zip.close();
        }
    }

    private static byte[] readNested(InputStream archive, String path) throws IOException {
        int index = path.indexOf("!/");
        String entryName = index < 0 ? path : path.substring(0, index);
        ZipInputStream zin = new ZipInputStream(archive);
        for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
            if (e.getName().equals(entryName)) {
                byte[] bytes = zin.readAllBytes();
                return index < 0 ? bytes : readNested(new ByteArrayInputStream(bytes), path.substring(index + 2));
            }
        }
        return null;
    }

    public void setModuleDescriptor(String modulePath, String descriptorPath, String xml) throws IOException {
        File module = moduleFile(modulePath);
        if (descriptorPath.startsWith("/")) descriptorPath = descriptorPath.substring(1);
        if (!module.isDirectory() || descriptorPath.indexOf("!/") >= 0) {
            throw new IOException("only descriptors of exploded modules can be written: " + modulePath + "!/" + descriptorPath);
        }
        File f = new File(module, descriptorPath);
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            out.write(xml.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public JNDILocalInfo localList(String path) {
        if (path.startsWith("/")) path = path.substring(1);
        return new JNDILocalInfo(name, path, path.substring(path.lastIndexOf('/') + 1), true);
    }

    public JeusNameClassPair localLookup(String name) throws javax.naming.NamingException {
        JeusNameClassPair entry = JNS.lookup(this.name, name);
        if (entry == null) throw new javax.naming.NameNotFoundException(name);
        return entry;
    }
}
