/*
 * Shows every connection pool of one JCA resource and runs pool actions on it. getStatsList asks
 * the resource MBean for its JCAStats and wraps each pool's stats in a JCAResourceView, caching
 * the list until pageDetached clears it at the end of the request. The toggle, shrink, resync and
 * refresh listeners each take the pool's object name as their single listener parameter, use its
 * "name" key as the pool id, and call the resource MBean through a fresh JMX proxy. Toggle, shrink
 * and resync redirect back to this page on success; errors and refresh results are shown with
 * Dynamite.lay.
 */
package jeus.tool.webadmin.page.JCAResource;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.JCAConnectionPoolStats;
import javax.management.j2ee.statistics.JCAStats;

import jeus.connector.management.JCAResourceInternalMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JEUSBasePage implements PageDetachListener {
    private List<JCAResourceView> statsList;

    public void pageDetached(PageEvent event) {
        statsList = null;
    }

    private JCAResourceInternalMBean getJCAResource() throws Exception {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        return (JCAResourceInternalMBean) JMXUtility.getProxy(msFacade, getObjectName(), JCAResourceInternalMBean.class, false);
    }

    /**
     * For example, J2EEApplication "app1" and name "rar1" give "<title> - app1/rar1"; a missing
     * key or the literal text "null" drops the application part.
     */
    public String geTitle() {
        String title = getMessages().getMessage("jca.overview.title") + " - ";
        String application = getObjectName().getKeyProperty("J2EEApplication");
        if(application != null && (! application.equals("null"))){
        	title += application + "/";
        }
        title += getObjectName().getKeyProperty("name");
        return title;
    }

    public List<JCAResourceView> getStatsList() throws Exception {
        if (statsList != null) {
            return statsList;
        }

        // The field is assigned only after the loop completes, so a bad connection factory name
        // leaves nothing cached.
        List<JCAResourceView> list = new ArrayList<JCAResourceView>();
        JCAResourceInternalMBean jCAResource = getJCAResource();

        JCAStats stats = (JCAStats) jCAResource.getstats();
        JCAConnectionPoolStats[] cps = stats.getConnectionPools();
        JCAResourceView view;
        for (JCAConnectionPoolStats cp : cps) {
            // Each view's object name is parsed from the pool's connection factory string, so a
            // malformed string throws out of this getter.
            view = new JCAResourceView(new ObjectName(cp.getConnectionFactory()), cp);
            list.add(view);
        }

        statsList = list;
        return statsList;
    }

    public void onEnableDisable(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        // Without exactly one parameter the call is ignored and no message is shown.
        if (params == null || params.length != 1) {
            return;
        }

        try {
            ObjectName objName = new ObjectName(params[0].toString());
            String poolId = objName.getKeyProperty("name");

            JCAResourceInternalMBean jCAResource = getJCAResource();
            // Toggles the pool: a working factory is disabled, and any other is enabled.
            if (jCAResource.isWorking(poolId)) {
                jCAResource.disableConnectionFactory(poolId);
            } else {
                jCAResource.enableConnectionFactory(poolId);
            }
            // Redirects to the page's own external link so the next request rebuilds the stats
            // list.
            throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(e.toString());
            Dynamite.lay(cycle, explosive);
        }
    }

    public void onShrink(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        // Same single-parameter guard as onEnableDisable.
        if (params == null || params.length != 1) {
            return;
        }

        try {
            ObjectName objName = new ObjectName(params[0].toString());
            String poolId = objName.getKeyProperty("name");

            JCAResourceInternalMBean jCAResource = getJCAResource();
            jCAResource.shrinkConnectionFactory(poolId);
            throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(e.toString());
            Dynamite.lay(cycle, explosive);
        }
    }

    public void onResync(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        // Same single-parameter guard as onEnableDisable.
        if (params == null || params.length != 1) {
            return;
        }

        try {
            ObjectName objName = new ObjectName(params[0].toString());
            String poolId = objName.getKeyProperty("name");

            JCAResourceInternalMBean jCAResource = getJCAResource();
            jCAResource.resyncCM(poolId);
            throw new RedirectException(WebUtils.createExternalLink(this, getPageName(), getObjectName()).getURL());
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(e.toString());
            Dynamite.lay(cycle, explosive);
        }
    }

    public void onRefresh(IRequestCycle cycle) {
        Object[] params = cycle.getListenerParameters();
        if (params == null || params.length != 1) {
            return;
        }

        try {
            ObjectName objName = new ObjectName(params[0].toString());
            String poolId = objName.getKeyProperty("name");

            JCAResourceInternalMBean jCAResource = getJCAResource();
            // Unlike the other actions, this one stays on the page and reports success with the
            // pool id instead of redirecting.
            jCAResource.refreshConnectionFactory(poolId);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "jca.refresh_success.connection_pool", poolId));
            Dynamite.lay(cycle, explosive);
        } catch (Exception e) {
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "jca.refresh_fail.all_connection_pool"));
            Dynamite.lay(cycle, explosive);
        }
    }

    /**
     * Abstract property supplied by the page framework; isEnable reads the row it holds.
     */
    public abstract JCAResourceView getCurrentStats();

    public boolean isEnable() {
        try {
            // Any exception, including a null current row, reports the pool as not enabled.
            return getJCAResource().isWorking(getCurrentStats().getExportName());
        } catch (Exception e) {
            return false;
        }
    }
}
