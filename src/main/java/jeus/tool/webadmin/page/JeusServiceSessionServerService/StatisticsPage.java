/*
 * Provides session-manager statistics for the node of the current visit. Both methods query the
 * MBean server for session manager MBeans on that node and get proxies for them. getStats returns
 * the first proxy's stats, and isExist reports whether the query found any. An IOException is
 * printed and yields null or false.
 */
package jeus.tool.webadmin.page.JeusServiceSessionServerService;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.j2ee.statistics.Stats;

import jeus.management.JMXUtility;
import jeus.server.service.SessionManagerMoMBean;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.StatisticsBasePage;

public abstract class StatisticsPage extends StatisticsBasePage {

	@Override
	public Stats getStats() {
		try {
			WebadminVisit visit = getVisit();
			MBeanServerConnection msFacade = visit.getMBeanServerConnection();
			SessionManagerMoMBean[] sessionManagers = (SessionManagerMoMBean[]) JMXUtility.getProxy(msFacade, JMXUtility.querySessionManagerMo(msFacade, visit.getNodeName()), SessionManagerMoMBean.class, false);
			// When several session managers match, only the first one's statistics are returned.
			return sessionManagers[0].getstats();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public boolean isExist() {
		try {
			WebadminVisit visit = getVisit();
			MBeanServerConnection msFacade = visit.getMBeanServerConnection();
			SessionManagerMoMBean[] sessionManagers = (SessionManagerMoMBean[]) JMXUtility.
					getProxy(msFacade, JMXUtility.querySessionManagerMo(msFacade, visit.getNodeName()),
                                                                          SessionManagerMoMBean.class, false);
			// Both a null result and an empty array count as no session manager.
			return (sessionManagers != null && sessionManagers.length != 0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

}
