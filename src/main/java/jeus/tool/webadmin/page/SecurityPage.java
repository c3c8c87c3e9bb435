/*
 * Frame page for security administration that also controls the configuration lock. External
 * activation stores a main page name with its remaining parameters, which pageDetached clears, and
 * reads the otherHasLock request flag. Rendering queues scripts that show a loading indicator,
 * pass the accounts page URL to a client-side init call, then parse the Dojo markup and hide the
 * indicator. The lock listeners take or release the shared Lock while synchronized on it, update
 * the visit's lock flag, and end by throwing a RedirectException to Home with the visit's page
 * info.
 */
package jeus.tool.webadmin.page;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.help.IHelpURLsSource;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class SecurityPage extends SecureBasePage implements PageBeginRenderListener, IExternalPage, PageDetachListener {
	private static final Log logger = LogFactory.getLog(SecurityPage.class);
	
	private String mainPage;
	private Object[] pageParams;

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestObject();

	@InjectState("Settings")
	public abstract Settings getSettings();

	@InjectState("lock")
	public abstract Lock getLock();

	@InjectObject("engine-service:page")
	public abstract IEngineService getPageService();

	@InjectObject("engine-service:external")
	public abstract IEngineService getExternalService();

	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getRequestStateObject();
	
	@InjectState("HelpURLsSource")
    public abstract IHelpURLsSource getHelpURLsSource();

	public abstract boolean isOtherHasLock();

	public abstract void setOtherHasLock(boolean otherHasLock);

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		int pLength = parameters.length;
		if (pLength > 0) {
			// The first parameter must be a String. For example, {"Main","a","b"} gives mainPage
			// "Main" and pageParams {"a","b"}. An empty array leaves both fields unchanged.
			mainPage = (String) parameters[0];
			pageParams = new Object[pLength -1];
			for (int i = 1; i < pLength; i++)
				pageParams[i -1] = parameters[i];
		}
		
		String otherUseLock=cycle.getParameter("otherHasLock");
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing parameter
		// gives false.
		setOtherHasLock(Boolean.valueOf(otherUseLock));
	}

	public void pageDetached(PageEvent event) {
		// Tapestry pools page instances, so clearing these fields keeps one request's values out
		// of the next request that uses this instance.
		mainPage = null;
		pageParams = null;
	}
	
	public String getMain() {
		WebadminVisit visit = getVisit();
		String nodeName = visit.getNodeName();
		// The visit's node name fills both the JMXManager and the JeusManager keys, so node "n1"
		// gives JMXManager=n1,JeusManager=n1.
		String objName = "JEUS:j2eeType=JeusService,jeusType=SecurityDomain,JMXManager="+ nodeName + ",JeusManager=" + nodeName +",SecurityService=SecurityService,name=SYSTEM_DOMAIN";
		
		ILink link = WebUtils.createExternalLink(getExternalService(), "JeusServiceSecurityDomain_WTB_Accounts", new Object[] {objName});
		
		return link.getURL();
	}

	public String getCluster() {
		ILink link = getPageService().getLink(false, "Cluster");
		return link.getURL();
	}

	public String getNodeTree() {
		ILink link = getPageService().getLink(false, "NodeTree");
		return link.getURL();
	}

	public void pageBeginRender(PageEvent event) {
		IRequestCycle cycle = event.getRequestCycle();

		PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
		if (prs == null) return;

		prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});jeus.loading.show();jeus.back.init('" + getMain() + "');");
		prs.addInitializationScript(this, "dojo.parser.parse();jeus.loading.hide();");
	}
	
	public boolean isEnabledHelp() {
	    return getHelpURLsSource().isExistHelpLocale(getPage().getLocale());
	}

	public String getLockMessage() {
		String message;
		// There are three cases. When another user holds the lock, the message is formatted with
		// the holder's username. When this visit holds it, one fixed message is used, and when
		// nobody holds it, another fixed message is used.
		if (isOtherHasLock())
			message = getMessages().format("lock.message.04",
					getLock().getUsername());
		else {
			if (getVisit().isUseLock())
				message = getMessages().getMessage("lock.message.03");
			else
				message = getMessages().getMessage("lock.message.01");
		}
		return message;
	}

	public String getLockButtonLabel() {
		String message;

		// Follows the same three cases as getLockMessage, so the label always matches the message.
		if (isOtherHasLock())
			message = getMessages().getMessage("lock.takeLockAndEdit.label");
		else {
			if (getVisit().isUseLock())
				message = getMessages().getMessage(
						"lock.activateChanges.label");
			else
				message = getMessages()
						.getMessage("lock.lockAndEdit.label");
		}
		return message;
	}

	public void onRequireLock(IRequestCycle cycle) {
		String otherHasLock = "";

		// The force flag is true only when the "force" parameter reads "true" in any letter case.
		boolean force = Boolean.valueOf(cycle.getParameter("force"))
				.booleanValue();
		Lock loc = getLock();
		WebadminVisit visit = getVisit();

		// Synchronizing on the shared Lock makes the hasLock check and takeLock a single step
		// among these listeners, so two visits cannot both take a free lock.
		synchronized (loc) {
			// A forced request takes the lock even from another holder. Otherwise a held lock only
			// adds otherHasLock=true to the redirect query.
			if (force) {
				loc.takeLock(visit);
				visit.setUseLock(true);
			} else {
				if (loc.hasLock())
					otherHasLock = "&otherHasLock=true";
				else {
					loc.takeLock(visit);
					visit.setUseLock(true);
				}
			}
		}
		
		// The redirect is thrown, not returned. The suffix is appended as raw text to the Home
		// link URL.
		throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL() + otherHasLock);
	}

	public void onActivateChanges(IRequestCycle cycle) {
		Lock loc = getLock();
		WebadminVisit visit = getVisit();
		visit.getUserName();
		synchronized (loc) {
			// Only the holder releases the lock, and for any other visit the lock stays. This
			// visit's flag is still cleared below either way.
			if (loc.checkLock(visit))
				loc.release();
		}
		visit.setUseLock(false);
		
		throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL());
	}
	
	public String getActivateChangesURL() {
        return WebUtils.createExternalLink(getExternalService(), "ActivateChanges", new Object[0]).getURL();
    }

	/**
	 * Takes the same steps as onActivateChanges: release if this visit holds the lock, clear the
	 * flag, then redirect to Home.
	 */
	public void onReleaseConfiguration(IRequestCycle cycle) {
		WebadminVisit visit = getVisit();
		Lock loc = getLock();
		synchronized (loc) {
			if (loc.checkLock(visit))
				loc.release();
		}
		visit.setUseLock(false);
		
		throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL());
	}
}
