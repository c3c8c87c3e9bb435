/*
 * Base for pages that show JSR-77 statistics for one MBean. On external activation it checks the
 * target ObjectName. A name in the "XML" domain sends the user to the alternative page named in
 * the page specification, or raises MBeanNotFoundException when no such page is named. getStats
 * loads the "stats" attribute once per request, and pageDetached clears that cache.
 */
package jeus.tool.webadmin.page;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import jeus.tool.webadmin.util.MBeanNotFoundException;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsBasePage extends JEUSBasePage implements
		PageDetachListener {

	/**
	 * The name for alternative page name.
	 * 
	 */
	public static final String ALTERNATIVE_PAGE_NAME = "alternative.page.name";

	/**
	 * Per-request cache filled by getStats. It must be cleared on detach because the page instance
	 * is reused for later requests.
	 */
	private Stats stats;

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		ObjectName objName = getObjectName();
		if (objName == null) {
			return;
		}
		// An "XML" domain name has no live MBean to read statistics from, so the page cannot
		// render.
		if (objName.getDomain().equals("XML")) {
			String alternativePageName = (String) getSpecification()
					.getProperty(ALTERNATIVE_PAGE_NAME);
			if (alternativePageName != null) {
				IEngineService externalService = getEngine().getInfrastructure().getServiceMap().getService("external");
				String link = WebUtils.createExternalLink(externalService,
						alternativePageName, parameters).getURL();
				// Passes the original parameters on, so the alternative page opens for the same
				// object.
				throw new RedirectException(
						"Unable to find active Mbean for this object.", link);
			}
			throw new MBeanNotFoundException(WebUtils.getMessage(cycle,
					"common.message.mbean_not_found", objName
							.getCanonicalName()));
		}

	}

	/**
	 * Drops the cached statistics, so the next request reads fresh values instead of those from an
	 * earlier request.
	 */
	public void pageDetached(PageEvent event) {
		stats = null;
	}

	public Stats getStats() {
		if (stats != null) {
			return stats;
		}

		try {
			ObjectName objName = getObjectName();
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();

			// Any failure here, including a null ObjectName or a missing attribute, is wrapped in
			// a WebAdminException.
			stats = (Stats) msFacade.getAttribute(objName, "stats");

			return stats;
		} catch (Exception e) {
			throw new WebAdminException(e);
		}
	}
}
