/* Stand-in for the host application server's API: the container manager MBean of the stand-in node. */
package jeus.server.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import jeus.management.j2ee.J2EEServer;

public class ContainerManagerService extends jeus.management.j2ee.J2EEManagedObject implements ContainerManagerServiceMBean {
    private static final String[] STATES = { "starting", "running", "stopping", "stopped", "failed" };

    private final List<J2EEServer> servers;
    private final MBeanServer server;

    public ContainerManagerService(List<J2EEServer> servers, MBeanServer server) {
        super(ContainerManagerServiceMBean.class);
        this.servers = servers;
        this.server = server;
    }

    /** Container name to READY (running) or SHUTDOWN (any other state), as the overview reads it. */
    public Map<String, String> getContainerList() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (J2EEServer s : servers) map.put(s.getName(), s.getState() == 1 ? "READY" : "SHUTDOWN");
        return map;
    }

    public List<String> getBootedContainerList() {
        List<String> list = new ArrayList<String>();
        for (J2EEServer s : servers) if (s.getState() == 1) list.add(s.getName());
        return list;
    }

    public Vector<String> getEngineList(String nodeName, String containerName) {
        Vector<String> engines = new Vector<String>();
        for (J2EEServer s : servers) {
            if (s.getName().equals(containerName)) {
                for (ObjectName e : s.getEngines()) engines.add(e.getKeyProperty("name"));
            }
        }
        return engines;
    }

    public List<String> getAllContainerList(String nodeName) {
        List<String> list = new ArrayList<String>();
        for (J2EEServer s : servers) list.add(s.getName());
        return list;
    }

    private J2EEServer find(String containerName) {
        for (J2EEServer s : servers) if (s.getName().equals(containerName)) return s;
        return null;
    }

    /** Starts or stops the container and every MBean within it (J2EEServer key) that has the operation. */
    private void control(J2EEServer s, String operation) {
        try {
            for (ObjectName n : server.queryNames(new ObjectName("JEUS:J2EEServer=" + s.getName() + ",*"), null)) {
                try {
                    server.invoke(n, operation, null, null);
                } catch (Exception e) {
                    // an MBean without the operation keeps its state
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (operation.equals("start")) s.start();
        else s.stop();
        java.util.logging.Logger.getLogger("jeus").info("engine container " + s.getName() + (operation.equals("start") ? " started" : " stopped"));
    }

    public synchronized boolean startContainer(String containerName) {
        J2EEServer s = find(containerName);
        if (s == null || s.getState() == 1) return false;
        control(s, "start");
        return true;
    }

    public synchronized boolean downContainer(String containerName) {
        J2EEServer s = find(containerName);
        if (s == null || s.getState() != 1) return false;
        control(s, "stop");
        return true;
    }

    public synchronized Map<String, String> downAllContainer() {
        Map<String, String> down = new LinkedHashMap<String, String>();
        for (J2EEServer s : servers) {
            if (downContainer(s.getName())) down.put(s.getName(), STATES[s.getState()]);
        }
        return down;
    }
}
