/* Stand-in for the host application server's API: the session container of a context group. */
package jeus.management.j2ee.servlet;

import jeus.sessionmanager.central.CentralSessionServerInfo;
import jeus.sessionmanager.distributed.DistributedSessionServerInfo;

public interface SessionContainerMoMBean {
    /** 1 local, 2 central, 3 distributed. */
    int getContainerType();

    SessionContainerStatsImpl getstats();

    DistributedSessionServerInfo getDistributedServerInfo();

    CentralSessionServerInfo getCentralServerInfo();
}
