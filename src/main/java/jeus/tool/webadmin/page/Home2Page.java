/*
 * Serves the WebAdmin home frame: activateExternalPage records which page to embed and whether
 * another user holds the configuration lock, getMain turns that into a URL, and pageBeginRender
 * writes the loading and back-navigation scripts around it. The lock message and button label pick
 * their text from the same two flags, otherHasLock first and the visit's useLock second. The three
 * listeners take or release the shared Lock inside synchronized (lock) and always end by throwing
 * a RedirectException to the Home page built from the visit's page info.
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
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * The page serves 'Main' Page.<br>
 * Without parameters it opens the 'Main' page, otherwise the external page named by the first parameter.<br>
 * It also provides the configuration lock messages and listeners.<br>
 * 
 */
@SuppressWarnings("all")
public abstract class Home2Page extends SecureBasePage implements PageBeginRenderListener, IExternalPage, PageDetachListener {
    private final static Log logger = LogFactory.getLog(Home2Page.class);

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
        // The first parameter names the page to embed and the rest are copied, shifted down by
        // one, into pageParams; for {"P", a, b} mainPage is P and pageParams is {a, b}, and with
        // only the name pageParams is empty. An empty array leaves both fields null, so getMain
        // falls back to Main.
        int pLength = parameters.length;
        if (pLength > 0) {
            this.mainPage = (String) parameters[0];
            this.pageParams = new Object[pLength - 1];
            for (int i = 1; i < pLength; i++) {
                this.pageParams[i - 1] = parameters[i];
            }
        }

        String otherUseLock = cycle.getParameter("otherHasLock"); /* other has lock? */
        // Boolean.valueOf gives false for a missing (null) parameter, so only an explicit
        // otherHasLock=true sets the flag.
        setOtherHasLock(Boolean.valueOf(otherUseLock));
    }

    /**
     * Resets the fields so the next request handled by this instance does not inherit the previous
     * page target.
     */
    public void pageDetached(PageEvent event) {
        this.mainPage = null;
        this.pageParams = null;
    }

    public String getMain() {
        if (this.mainPage == null) {
            return getPageService().getLink(false, "Main").getURL();
        } else {
            return WebUtils.createExternalLink(getExternalService(), this.mainPage, this.pageParams).getURL();
        }
    }

    public String getCluster() {
        return getPageService().getLink(false, "Cluster").getURL();
    }

    public String getNodeTree() {
        return getPageService().getLink(false, "NodeTree").getURL();
    }

    public void pageBeginRender(PageEvent event) {
        IRequestCycle cycle = event.getRequestCycle();
        PageRenderSupport prs = TapestryUtils.getPageRenderSupport(cycle, this);
        // Without render support no scripts can be registered, so rendering goes on without them.
        if (prs == null) {
            return;
        }

        // The body script shows the loading indicator and hands the main URL to jeus.back.init;
        // the initialization script then runs the Dojo parser and hides the indicator.
        prs.addBodyScript(this, "jeus.loading = new jeus.Loading({id: 'loading'});" + "jeus.loading.show();" + "jeus.back.init('" + getMain() + "');");
        prs.addInitializationScript(this, "dojo.parser.parse();" + "jeus.loading.hide();");
    }

    public boolean isEnabledHelp() {
        return getHelpURLsSource().isExistHelpLocale(getPage().getLocale());
    }

    public String getLockMessage() {
        String message;
        // Another holder takes precedence: lock.message.04 is formatted with the lock owner's user
        // name even when this visit also has useLock set.
        if (isOtherHasLock()) {
            message = getMessages().format("lock.message.04", getLock().getUsername());
        } else {
            if (getVisit().isUseLock()) {
                /* already edit data. */
                message = getMessages().getMessage("lock.message.03");
            } else {
                message = getMessages().getMessage("lock.message.01");
            }
        }

        return message;
    }

    /**
     * @return label string of the 'takeLockAndEdit', 'activateChanges' or 'lockAndEdit' button.
     */
    public String getLockButtonLabel() {
        String message;
        if (isOtherHasLock()) {
            message = getMessages().getMessage("lock.takeLockAndEdit.label");
        } else {
            if (getVisit().isUseLock()) {
                message = getMessages().getMessage("lock.activateChanges.label");
            } else {
                message = getMessages().getMessage("lock.lockAndEdit.label");
            }
        }

        return message;
    }

    /**
     * this page's listener. takes the lock if the 'force' parameter is true or nobody holds it, and marks the session as using the lock.
     * otherwise redirects with 'otherHasLock=true'.
     */
    public void onRequireLock(IRequestCycle cycle) {
        // Boolean.valueOf turns a missing force parameter into false.
        boolean force = Boolean.valueOf(cycle.getParameter("force"));
        Lock lock = getLock();
        WebadminVisit visit = getVisit();
        String param = "";
        // Checking and taking the lock under the same monitor stops another session's listener
        // from taking it between hasLock() and takeLock(). A forced request takes the lock even
        // when someone holds it; otherwise a held lock only adds the otherHasLock query parameter
        // to the redirect.
        synchronized (lock) {
            if (force) {
                lock.takeLock(visit);
                visit.setUseLock(true);
            } else if (lock.hasLock()) {
                param = "&otherHasLock=true";
            } else {
                /* takes Lock */
                lock.takeLock(visit);
                visit.setUseLock(true);
            }
        }

        // The redirect is always thrown, so this listener never returns normally; param is either
        // empty or &otherHasLock=true.
        throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL() + param);
    }

    /**
     * this page's listener. in [activateChanges] button click or link click. clears the session's lock flag.
     */
    public void onActivateChanges(IRequestCycle cycle) {
        Lock lock = getLock();
        WebadminVisit visit = getVisit();
        visit.getUserName();
        synchronized (lock) {
            // The lock is released only when checkLock accepts this visit, but useLock is cleared
            // below in either case.
            if (lock.checkLock(visit)) {
                lock.release();
            }
        }
        visit.setUseLock(false);
        throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL());
    }

    public String getActivateChangesURL() {
        // Built with an empty parameter array, so the link carries no page arguments.
        return WebUtils.createExternalLink(getExternalService(), "ActivateChanges", new Object[] {}).getURL();
    }

    public void onReleaseConfiguration(IRequestCycle cycle) {
        WebadminVisit visit = getVisit();
        Lock lock = getLock();
        synchronized (lock) {
            // Same release rule as onActivateChanges: only a visit that checkLock accepts frees
            // the lock, while the useLock flag is always cleared before the redirect.
            if (lock.checkLock(visit)) {
                lock.release();
            }
        }

        visit.setUseLock(false);
        throw new RedirectException(WebUtils.createExternalLink(getExternalService(), "Home", getVisit().getPageInfo()).getURL());
    }
}
