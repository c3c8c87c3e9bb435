/* Stand-in for the host application server's API: the manager MBean of the stand-in node. */
package jeus.management.j2ee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.deploy.ModuleInfo;
import jeus.deploy.ModuleTypeSerializable;
import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchiveFactory;
import jeus.deploy.archivist.JarArchiveFactory;
import jeus.deploy.util.ModuleTypeResolver;
import jeus.util.JeusBootstrapProperties;
import jeus.util.JeusProperties;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.ClientComponentType;
import jeus.xml.binding.jeusDD.ConnectorComponentType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.EjbComponentType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.WebComponentType;

/**
 * Backups are folders <home>/config/<node>/backup/<name> holding a copy of the node's descriptor
 * files (every file under the node's folder except the backups) and backup.properties (time,
 * description).
 */
public class JEUSManager extends J2EEManagedObject implements JEUSManagerMBean {
    private static final String BACKUP = "backup";
    private static final String INFO = "backup.properties";

    private final String nodeName;
    private final List<String> j2eeServers;

    public JEUSManager(String nodeName, List<String> j2eeServers) {
        super(JEUSManagerMBean.class);
        this.nodeName = nodeName;
        this.j2eeServers = j2eeServers;
    }

    public boolean isWorking() {
        return getState() == 1;
    }

    public String[] getAliveNodeNames() {
        return isWorking() ? new String[] { nodeName } : new String[0];
    }

    public boolean isInCluster(String name) {
        return Arrays.asList(getAliveNodeNames()).contains(name);
    }

    public String[] getj2eeServers() {
        return j2eeServers.toArray(new String[j2eeServers.size()]);
    }

    public void dumpThread() {
        StringBuilder buf = new StringBuilder("Thread dump of " + nodeName + "\n");
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            buf.append('"').append(e.getKey().getName()).append("\" ").append(e.getKey().getState()).append('\n');
            for (StackTraceElement s : e.getValue()) buf.append("\tat ").append(s).append('\n');
        }
        System.out.println(buf);
    }

    private File nodeDir() {
        return new File(JeusProperties.JEUS_CONFIG_HOME, nodeName);
    }

    private File backupDir(String name) {
        return new File(new File(nodeDir(), BACKUP), name);
    }

    public synchronized boolean backupDescription(String name, String description) throws IOException {
        if (name == null || name.length() == 0) return false;
        File target = backupDir(name);
        if (target.exists()) return false;
        copy(nodeDir(), target, true);
        Properties info = new Properties();
        info.setProperty("time", String.valueOf(System.currentTimeMillis()));
        info.setProperty("description", description == null ? "" : description);
        OutputStream out = new FileOutputStream(new File(target, INFO));
        try {
            info.store(out, null);
        } finally {
            out.close();
        }
        return true;
    }

    public synchronized void removeBackupDescription(String name) throws IOException {
        delete(backupDir(name));
    }

    public synchronized boolean applyBackupDescription(String name) throws IOException {
        File source = backupDir(name);
        if (!source.isDirectory()) return false;
        copy(source, nodeDir(), false);
        return true;
    }

    public synchronized String[] getBackupDescriptionNames() throws IOException {
        String[] names = new File(nodeDir(), BACKUP).list();
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    public synchronized String[] getBackupDescriptionInfo(String name) throws IOException {
        Properties info = new Properties();
        InputStream in = new FileInputStream(new File(backupDir(name), INFO));
        try {
            info.load(in);
        } finally {
            in.close();
        }
        return new String[] { name, info.getProperty("time", "0"), info.getProperty("description", "") };
    }

    /** Copies the folder's files; from the node's folder the backups are left out, into it the info file. */
    private void copy(File from, File to, boolean fromNode) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (fromNode && from.equals(nodeDir()) && f.getName().equals(BACKUP)) continue;
            if (!fromNode && from.equals(backupDir(from.getName())) && f.getName().equals(INFO)) continue;
            File t = new File(to, f.getName());
            if (f.isDirectory()) copy(f, t, fromNode);
            else Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) delete(c);
        f.delete();
    }

    public ObjectName[] getj2eeServerNames() {
        ObjectName[] names = new ObjectName[j2eeServers.size()];
        try {
            for (int i = 0; i < names.length; i++) names[i] = new ObjectName(j2eeServers.get(i));
        } catch (MalformedObjectNameException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    public String getJeusHome() {
        return JeusBootstrapProperties.JEUS_HOME;
    }

    public FileView[] listFiles(String path) throws IOException {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("no folder " + path);
        FileView[] views = new FileView[files.length];
        for (int i = 0; i < files.length; i++) {
            FileView v = new FileView();
            v.setName(files[i].getName());
            v.setPath(files[i].getPath());
            v.setAbsolutePath(files[i].getAbsolutePath());
            v.setDirectory(files[i].isDirectory());
            v.setLastModified(files[i].lastModified());
            views[i] = v;
        }
        return views;
    }

    private static File moduleFile(String path) {
        return StringUtil.isAbsolutePath(path) ? new File(path) : new File(JeusProperties.JEUS_APP_HOME, path);
    }

    private static ModuleType type(File file) throws IOException {
        if (!file.exists()) throw new IOException("no module " + file);
        AbstractArchive archive = file.isDirectory() ? FileArchiveFactory.openArchiveStatic(file) : JarArchiveFactory.openArchiveStatic(file);
        ModuleType type = ModuleTypeResolver.getModuleType(archive);
        if (type == null) throw new IOException(file + " is no module");
        return type;
    }

    private static String moduleName(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return file.isFile() && index > 0 ? name.substring(0, index) : name;
    }

    public ModuleTypeSerializable getModuleType(String path) throws IOException {
        return new ModuleTypeSerializable(type(moduleFile(path)));
    }

    public ModuleInfo getModuleInfo(String path) throws IOException {
        File file = moduleFile(path);
        return new ModuleInfo(moduleName(file), file.getPath(), type(file));
    }

    public ApplicationType getApplicationType(String path) throws IOException {
        File file = moduleFile(path);
        ModuleType type = type(file);
        ObjectFactory f = new ObjectFactory();
        ApplicationType app = new ApplicationType();
        app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeName(moduleName(file)));
        app.getNameAndPathAndDeploymentType().add(f.createApplicationTypePath(path));
        app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeDeploymentType(ModuleType.EAR.equals(type)
                ? DeploymentTypeType.EAR : DeploymentTypeType.COMPONENT));
        if (ModuleType.WAR.equals(type)) app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeWebComponent(new WebComponentType()));
        else if (ModuleType.EJB.equals(type)) app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeEjbComponent(new EjbComponentType()));
        else if (ModuleType.RAR.equals(type)) {
            app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeConnectorComponent(new ConnectorComponentType()));
        } else if (ModuleType.CAR.equals(type)) {
            app.getNameAndPathAndDeploymentType().add(f.createApplicationTypeClientComponent(new ClientComponentType()));
        }
        return app;
    }

    public ModuleInfo[] getDistributedModules(String dir, Vector deployed, int depth) throws IOException {
        List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
        collect(moduleFile(dir), deployed, depth, modules);
        return modules.toArray(new ModuleInfo[modules.size()]);
    }

    private void collect(File dir, Vector deployed, int depth, List<ModuleInfo> modules) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("no folder " + dir);
        for (File f : files) {
            ModuleType type;
            try {
                type = type(f);
            } catch (IOException e) {
                if (depth > 1 && f.isDirectory()) collect(f, deployed, depth - 1, modules);
                continue;
            }
            String name = moduleName(f);
            if (deployed != null && (deployed.contains(name) || deployed.contains(f.getPath()) || deployed.contains(f.getAbsolutePath()))) continue;
            modules.add(new ModuleInfo(name, f.getPath(), type));
        }
    }
}
