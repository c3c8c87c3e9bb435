/* Stand-in for the host application server's API: the MBean of a node's session server (session manager). */
package jeus.server.service;

import javax.management.StandardMBean;
import javax.management.j2ee.statistics.Stats;

import jeus.management.j2ee.servlet.SessionContainerStatsImpl;

/**
 * Registered for a node whose JEUSMain.xml has a session-server. The stand-in's web containers
 * send it no sessions, so its counts stay as they are.
 */
public class SessionManagerMo extends StandardMBean implements SessionManagerMoMBean {
    private final SessionContainerStatsImpl stats = new SessionContainerStatsImpl();

    public SessionManagerMo() {
        super(SessionManagerMoMBean.class, false);
    }

    public Stats getstats() {
        return stats;
    }
}
