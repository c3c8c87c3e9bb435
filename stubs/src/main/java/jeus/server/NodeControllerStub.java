/* Stand-in for the host application server's API: the connection to a node's controller, which reads and writes the node's files. */
package jeus.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.JMX;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.server.service.ContainerManagerServiceMBean;
import jeus.util.JeusBootstrapProperties;
import jeus.util.JeusProperties;
import jeus.util.VirtualDNS;

public class NodeControllerStub {
    private static final String CONFIG_PREFIX = "config://";
    private static final String HOME_PREFIX = "jeus://";
    private static final String ABSOLUTE_PREFIX = "abs:";
    private static final Pattern ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");

    private final String nodeName;

    /**
     * Connects to the controller of the named node; the stand-in serves only nodes that have a
     * folder under <home>/config (a virtual node name, that of its real node).
     */
    public NodeControllerStub(String nodeName) throws IOException {
        if (!new File(JeusProperties.JEUS_CONFIG_HOME, VirtualDNS.getRealNodeName(nodeName)).isDirectory()) {
            throw new IOException("unknown node : " + nodeName);
        }
        this.nodeName = nodeName;
    }

    public String getNodeName() {
        return nodeName;
    }

    /**
     * Reads the file of the given config again when it changed since that config was read (time
     * or size differ): the answer is then modified and holds the content and its encoding (from
     * the XML declaration, UTF-8 by default). Otherwise the answer is not modified and has no
     * content. A missing file throws FileNotFoundException.
     */
    public ConfigFile getConfigDescriptor(ConfigFile known) throws IOException {
        File file = toFile(known.getPath());
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        long time = file.lastModified();
        long length = file.length();
        if (known.getContent() != null && time == known.getTime() && length == known.length) {
            ConfigFile same = new ConfigFile(null, known.getPath(), time);
            same.length = length;
            same.setEncoding(known.getEncoding());
            same.setModified(false);
            return same;
        }
        byte[] bytes = read(file);
        String head = new String(bytes, 0, Math.min(bytes.length, 200), "ISO-8859-1");
        Matcher matcher = ENCODING.matcher(head);
        String encoding = matcher.find() ? matcher.group(1) : "UTF-8";
        ConfigFile config = new ConfigFile(new String(bytes, encoding), known.getPath(), time);
        config.length = length;
        config.setEncoding(encoding);
        config.setModified(true);
        return config;
    }

    /**
     * Writes the config's content to its file in its encoding (UTF-8 when unset), creating the
     * folders.
     */
    public void setConfigDescriptor(ConfigFile config) throws IOException {
        File file = toFile(config.getPath());
        file.getParentFile().mkdirs();
        String encoding = config.getEncoding() == null ? "UTF-8" : config.getEncoding();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(config.getContent().getBytes(encoding));
        } finally {
            out.close();
        }
    }

    /**
     * "config://x" is <home>/config/x (a virtual node name as its first folder stands for that of
     * its real node), "jeus://x" is <home>/x, "abs:x" is the absolute path x; any
     * other path is a file path.
     */
    static File toFile(String path) {
        if (path.startsWith(ABSOLUTE_PREFIX)) {
            return new File(path.substring(ABSOLUTE_PREFIX.length()));
        }
        if (path.startsWith(CONFIG_PREFIX)) {
            String rest = path.substring(CONFIG_PREFIX.length());
            int slash = rest.indexOf(File.separatorChar);
            if (slash > 0) rest = VirtualDNS.getRealNodeName(rest.substring(0, slash)) + rest.substring(slash);
            return new File(JeusProperties.JEUS_CONFIG_HOME, rest);
        }
        if (path.startsWith(HOME_PREFIX)) {
            return new File(JeusBootstrapProperties.JEUS_HOME, path.substring(HOME_PREFIX.length()));
        }
        return new File(path);
    }

    /** Copies a file of the node (a path as toFile takes) to a local file, creating its folders. */
    public void rftp(String nodePath, String localPath) throws IOException {
        File target = new File(localPath);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        Files.copy(toFile(nodePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Copies a local file to the node (a path as toFile takes), creating its folders; the local
     * file is deleted afterwards when deleteLocal is set.
     */
    public void ftp(String localPath, String nodePath, boolean deleteLocal) throws IOException {
        File target = toFile(nodePath);
        target.getParentFile().mkdirs();
        Files.copy(new File(localPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (deleteLocal) new File(localPath).delete();
    }

    /** Boots the node: its manager and every engine container that is not running. */
    public void boot() throws Exception {
        MEJBUtility agent = MEJBUtility.getMEJBUtility();
        agent.invoke(managerName(), "start", null, null);
        ContainerManagerServiceMBean containers = containerManager(agent);
        for (String c : containers.getAllContainerList(nodeName)) containers.startContainer(c);
    }

    /** Stops every engine container of the node; the node's manager keeps running. */
    public void down() throws Exception {
        containerManager(MEJBUtility.getMEJBUtility()).downAllContainer();
    }

    /** Stops the engine containers and the node's manager. */
    public void exit() throws Exception {
        MEJBUtility agent = MEJBUtility.getMEJBUtility();
        containerManager(agent).downAllContainer();
        agent.invoke(managerName(), "stop", null, null);
    }

    /** The stub keeps no connection, so there is nothing to release. */
    public void disconnect() {
    }

    private ObjectName managerName() throws MalformedObjectNameException {
        return new ObjectName("JEUS:j2eeType=JeusService,jeusType=JeusManager,JMXManager=" + nodeName + ",name=" + nodeName);
    }

    private ContainerManagerServiceMBean containerManager(MEJBUtility agent) throws MalformedObjectNameException {
        return JMX.newMBeanProxy(agent, new ObjectName("JEUS:JMXManager=" + nodeName + ",JeusManager=" + nodeName
                + ",j2eeType=JeusService,jeusType=ContainerManagerService,name=" + nodeName), ContainerManagerServiceMBean.class);
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
