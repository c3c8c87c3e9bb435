/*
 * Signs a user into the system security domain and prepares the session visit. External activation
 * passes a user, a password and an optional target page to onLoginOk. That method logs in, copies
 * the credentials into the visit, reads the node start time over the visit's MBean server
 * connection, logs out again and redirects to the target page or to Home. A failed login sets the
 * failed flag and clears the password, and a failure while filling the visit runs the restart
 * service instead. Each render outside a rewind queues a script that calls the init service in the
 * background.
 */
package jeus.tool.webadmin.page;

import java.io.IOException;

import javax.management.MBeanServerConnection;

import jeus.security.base.Subject;
import jeus.security.util.LoginUtil;
import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebAdminException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.html.BasePage;

public abstract class LoginPage extends BasePage implements PageBeginRenderListener, IExternalPage {
	private static final Log logger = LogFactory.getLog(LoginPage.class.getName());
	
	public abstract boolean isFailed();

	public abstract void setFailed(boolean isFailed);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract String getUserName();

	public abstract void setUserName(String userName);

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	@InjectState("lock")
	public abstract Lock getLock();

	@InjectState("Settings")
	public abstract Settings getSettings();

	@InjectObject("engine-service:init")
	public abstract IEngineService getInitService();

	public abstract String getTargetPage();

	public abstract void setTargetPage(String targetPage);

	public void activateExternalPage(Object[] parameter, IRequestCycle cycle) {
		// Parameters 0 and 1 are required. String.valueOf turns a null entry into the text "null"
		// instead of failing.
		setUserName(String.valueOf(parameter[0]));
		setPassword(String.valueOf(parameter[1]));
		
		// A target page is taken only when exactly three parameters arrive; any other length
		// leaves the target page as it was.
		if (parameter.length == 3)
			setTargetPage(String.valueOf(parameter[2]));
		
		onLoginOk(getRequestCycle());
	}

	public void onLoginOk(IRequestCycle cycle) {
		try {
			LoginUtil.logoutAll();
			LoginUtil.loginWithRuntimeException(Subject.makeSubject("SYSTEM_DOMAIN", getUserName(), getPassword()));
			
		} catch (Throwable e) {
			// Any Throwable from the login counts as a failed login. The failed flag and a null
			// password are the only traces of it that the page keeps.
			setFailed(true);
			setPassword(null);
			return;
		}

		try {
			WebadminVisit visit = getVisit();
			visit.setUserName(getUserName());
			visit.setPassword(getPassword());
			
			MBeanServerConnection mbsc = visit.getMBeanServerConnection();
			visit.setStartTime(NodeUtils.getStartTime(mbsc, JMXUtils.getJeusManagerObjectName(visit.getNodeName())));
		} catch (Throwable e) {
			logger.info("Exception occurred during setting JEUSVisit", e);
			try {
				// The restart service runs instead of a redirect. An IOException from it is
				// rethrown wrapped in WebAdminException, and any error from the logout after it is
				// ignored.
				getRestartService().service(cycle);
			} catch (IOException e1) {
				throw new WebAdminException(e1);
			}
			try {
				LoginUtil.logoutAll();
			} catch (Throwable e2) {
			}
			return;
		}
		
		try {
			// After the visit is set up, the thread's login is dropped, so the credentials remain
			// only in the visit. The same redirect follows whether logoutAll succeeds or throws.
			LoginUtil.logoutAll();
		} catch (Throwable e) {
			if (getTargetPage() != null) {
				ILink link = getPageService().getLink(false, getTargetPage());
				cycle.sendRedirect(link.getAbsoluteURL());
			} else {
				IEngineService service = getHomeService();
				ILink link = service.getLink(false, null);
				cycle.sendRedirect(link.getAbsoluteURL());
			}
			return;
		}
		
		if (getTargetPage() != null) {
			ILink link = getPageService().getLink(false, getTargetPage());
			cycle.sendRedirect(link.getAbsoluteURL());
		} else {
			IEngineService service = getHomeService();
			ILink link = service.getLink(false, null);
			cycle.sendRedirect(link.getAbsoluteURL());
		}
	}

	@InjectObject("engine-service:restart")
	public abstract IEngineService getRestartService();

	@InjectObject("engine-service:home")
	public abstract IEngineService getHomeService();

	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();

	public void pageBeginRender(PageEvent event) {
		IRequestCycle cycle = event.getRequestCycle();
		if (cycle.isRewinding()) return;
		PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
		if (prs == null) return;
		// The script does a Dojo xhrGet on the init service's absolute link with the "login"
		// parameter and ignores the response.
		prs.addInitializationScript(this, "dojo.xhrGet({url: '" + getInitService().getLink(false, "login").getAbsoluteURL() + "', handle: function(response, ioArgs){}});");
	}
}
