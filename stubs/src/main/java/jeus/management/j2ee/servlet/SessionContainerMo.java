/* Stand-in for the host application server's API: the MBean of a context group's session container. */
package jeus.management.j2ee.servlet;

import java.util.Vector;

import javax.management.StandardMBean;

import jeus.sessionmanager.central.CentralSessionServerInfo;
import jeus.sessionmanager.central.RemoteCentralSessionServerInfo;
import jeus.sessionmanager.distributed.DistributedSessionServerInfo;

/**
 * The type and servers come from the context group's session-config: a central-session-server
 * (primary, backup) makes it central, a distributed-session-server (name, backup) distributed,
 * neither local. The stand-in serves no requests, so no session is kept.
 */
public class SessionContainerMo extends StandardMBean implements SessionContainerMoMBean {
    private final int containerType;
    private final String[] servers;
    private final SessionContainerStatsImpl stats = new SessionContainerStatsImpl();

    public SessionContainerMo(int containerType, String server, String backup) {
        super(SessionContainerMoMBean.class, false);
        this.containerType = containerType;
        this.servers = new String[] { server, backup };
    }

    public int getContainerType() {
        return containerType;
    }

    public SessionContainerStatsImpl getstats() {
        return stats;
    }

    public DistributedSessionServerInfo getDistributedServerInfo() {
        return containerType == 3 ? new DistributedSessionServerInfo(servers[0], servers[1]) : new DistributedSessionServerInfo(null, null);
    }

    public CentralSessionServerInfo getCentralServerInfo() {
        Vector<RemoteCentralSessionServerInfo> current = new Vector<RemoteCentralSessionServerInfo>();
        if (containerType != 2) return new CentralSessionServerInfo(null, null, current);
        if (servers[0] != null) current.add(new RemoteCentralSessionServerInfo(servers[0]));
        return new CentralSessionServerInfo(servers[0], servers[1], current);
    }
}
