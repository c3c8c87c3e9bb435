/* Stand-in for the host application server's API: the container manager MBean of the stand-in node. */
package jeus.server.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.management.ObjectName;

import jeus.management.j2ee.J2EEServer;

public class ContainerManagerService extends jeus.management.j2ee.J2EEManagedObject implements ContainerManagerServiceMBean {
    private static final String[] STATES = { "starting", "running", "stopping", "stopped", "failed" };

    private final List<J2EEServer> servers;

    public ContainerManagerService(List<J2EEServer> servers) {
        super(ContainerManagerServiceMBean.class);
        this.servers = servers;
    }

    public Map<String, String> getContainerList() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (J2EEServer s : servers) map.put(s.getName(), STATES[s.getState()]);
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
}
