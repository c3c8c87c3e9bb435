/*
 * Handles the three settings forms (appearance, XML and refresh). Each handler first validates its
 * form. It then saves every current setting as a per-user cookie, stores a success Explosive in
 * the HTTP session and redirects to the Home page with this page's name. Because the message
 * travels in the session, it survives the redirect. A RedirectException is rethrown so that the
 * general catch does not turn it into a form failure; any other exception is reported through
 * form.setFail.
 */
package jeus.tool.webadmin.page;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.services.CookieSource;
import org.apache.tapestry.web.WebSession;

public abstract class SettingsPage extends JEUSBasePage {
	public void onOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("appearanceForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			writeToCookie(cycle.getInfrastructure().getCookieSource());

			Explosive explosive = new Explosive();

			explosive.setMessage(getMessages().getMessage("common.message.config.success"));
			// The target page lets the message be shown once the redirect lands back on this page.
			explosive.setTargetPage(getPageName());
			WebSession session = cycle.getInfrastructure().getRequest().getSession(true);
			session.setAttribute("jeus.tool.webadmin.component.Explosive", explosive);

			// Redirecting after the POST reloads the page from its new settings and keeps a
			// browser refresh from resubmitting the form.
			throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", new Object[] { getPageName() }).getURL());
		} catch (RedirectException re) {
			// Rethrows the redirect, because the catch below would otherwise swallow it as an
			// error.
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same flow as onOk, but it also switches off locking for this visit. It then releases the
	 * shared lock if the lock check passes for this visit and the new settings no longer use
	 * locking.
	 */
	public void onOk1(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("xmlForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			writeToCookie(cycle.getInfrastructure().getCookieSource());

			getVisit().setUseLock(false);

			Lock lock = getLock();

			// Checking and releasing happen under the lock object's monitor, so another visit
			// cannot change the lock between the check and the release.
			synchronized (lock) {
				if (lock.checkLock(getVisit()) && !getSettings().isUseLock()) {
					lock.release();
				}
			}

			Explosive explosive = new Explosive();

			explosive.setMessage(getMessages().getMessage("common.message.config.success"));
			explosive.setTargetPage(getPageName());
			WebSession session = cycle.getInfrastructure().getRequest().getSession(true);
			session.setAttribute("jeus.tool.webadmin.component.Explosive", explosive);

			throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", new Object[] { getPageName() }).getURL());
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same flow as onOk for the refresh form; the new interval values reach the browser only
	 * through the cookies written here.
	 */
	public void onOk2(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("refreshForm");

		if (form.hasFieldErrors()) {
			return;
		}

		try {
			writeToCookie(cycle.getInfrastructure().getCookieSource());

			Explosive explosive = new Explosive();

			explosive.setMessage(getMessages().getMessage("common.message.config.success"));
			explosive.setTargetPage(getPageName());
			WebSession session = cycle.getInfrastructure().getRequest().getSession(true);
			session.setAttribute("jeus.tool.webadmin.component.Explosive", explosive);

			throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", new Object[] { getPageName() }).getURL());
		} catch (RedirectException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	/**
	 * Writes all ten settings whichever form was submitted. Each cookie name is prefixed with the
	 * user name, so for user "admin" the first is
	 * "admin:jeus.tool.webadmin.settings.show-description" with value "true" or "false". This
	 * keeps the settings of users who share a browser apart.
	 */
	private void writeToCookie(CookieSource cookieSource) {
		String userName = getVisit().getUserName();

		Settings settings = getSettings();

		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.show-description", String.valueOf(settings.isShowDescription()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.open-advanced-options", String.valueOf(settings.isOpenAdvancedOptions()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.cluster-interval", String.valueOf(settings.getClusterInterval()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.node-interval", String.valueOf(settings.getNodeInterval()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.lastatus-interval", String.valueOf(settings.getLastatusInterval()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.keep-comments", String.valueOf(settings.isKeepComments()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.use-element-ordering", String.valueOf(settings.isUseElementOrdering()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.use-lock", String.valueOf(settings.isUseLock()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.connect-timeout", String.valueOf(settings.getConnectTimeout()));
		addCookie(cookieSource, userName + ":" + "jeus.tool.webadmin.settings.socket-timeout", String.valueOf(settings.getSocketTimeout()));
	}
	
	/**
	 * A null cookie source is skipped silently, so the settings are then not saved in cookies, but
	 * the handler still shows success.
	 */
	private void addCookie(CookieSource cookieSource, String name, String value) {
		if (cookieSource != null) 
			cookieSource.writeCookieValue(name, value);
	}
}
