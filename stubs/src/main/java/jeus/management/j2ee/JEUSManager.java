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
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jeus.util.JeusProperties;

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
}
