/* Stand-in for the host application server's API: the session manager of a node. */
package jeus.server.service;

import javax.management.j2ee.statistics.Stats;

public interface SessionManagerMoMBean {
    Stats getstats();
}
