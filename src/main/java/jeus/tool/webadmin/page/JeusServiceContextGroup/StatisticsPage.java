/*
 * Shows module and session statistics for a context group, read over JMX, and lets the user invoke
 * a control operation on one module. getStatsList reads the group's DeployObjects attribute once
 * per request and caches the result in statsList, which pageDetached clears. onContextControl
 * invokes the named operation on the group MBean with the module name. It then redirects back to
 * this page with a result message and a navigation tree refresh.
 */
package jeus.tool.webadmin.page.JeusServiceContextGroup;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.j2ee.servlet.SessionContainerStatsImpl;
import jeus.management.j2ee.servlet.WebModuleDeployInfo;
import jeus.management.j2ee.servlet.WebModuleStatsImpl;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.page.StatisticsBasePage;
import jeus.tool.webadmin.page.WebModule.WebModuleStats;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class StatisticsPage extends StatisticsBasePage
        implements
        PageDetachListener {
    /**
     * Null until the first getStatsList call in a request.
     */
    private List<WebModuleStats> statsList;

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Clearing the cache makes the next request read fresh values from the server.
        statsList = null;
    }


    public List<WebModuleStats> getStatsList() throws Exception {
        // Repeated calls during a single render reuse the list built by the first call.
        if (statsList != null)
            return statsList;

        statsList = new ArrayList<WebModuleStats>();
        fillStats(getObjectName(), statsList);
        return statsList;
    }


    private void fillStats(ObjectName moduleObjName, List<WebModuleStats> sList) throws Exception {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

        // Holds one entry per deployed module of this group.
        WebModuleDeployInfo[] wdinfo = (WebModuleDeployInfo[]) msFacade.getAttribute(moduleObjName, "DeployObjects");
        WebModuleStats wmStats = null;

        for (int i = 0; i < wdinfo.length; i++) {
            ObjectName objectName = wdinfo[i].getObjectName();
            //terminated 되었다고 판단되어지는 모듈에 대해서는 상태를 stopped(3)로 지정하고
            //초기 통계 값으로 세팅한다.

            if (wdinfo[i].isTerminated()) //terminated로 판정된 컨텍스트에 대한 처리
            {
                // No MBean is queried for a terminated module. Its statistics are created empty,
                // so the row shows initial values.
                WebModuleStatsImpl stats = new WebModuleStatsImpl(); //Empty WebModuleStatsImpl
                stats.createActiveSessionsSize();
                stats.createAllSessionsSize();
                stats.createLocalSessionsSize();
                stats.createPassivateSessionsSize();
                stats.createProcessingTime();
                stats.createRegisterRequestCount();

                wmStats = new WebModuleStats(objectName, stats, 3, wdinfo[i].isRuntimeDeploy(), wdinfo[i].isTerminated());
                sList.add(wmStats);
            } else {
                // This skip applies only to modules that are not terminated. An entry with no
                // ObjectName, or the default context, is left out of the list.
                if (objectName == null ||
                        objectName.getKeyPropertyList().get("name").equals("__DEFAULT_CONTEXT__")) continue;

                WebModuleStatsImpl stats = (WebModuleStatsImpl) msFacade.getAttribute(objectName, "stats");
                // For a live module, the state is looked up through JMX, unlike the fixed 3 used
                // for terminated modules.
                int state = JMXUtils.getJ2EEState(getRequestStateObject(), objectName);
                boolean isRuntimeDeploy = wdinfo[i].isRuntimeDeploy();

                wmStats = new WebModuleStats(objectName, stats, state, isRuntimeDeploy, false);
                sList.add(wmStats);
            }
        }
    }


    public SessionContainerStatsImpl getSessionStats() throws Exception {
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        // The attribute holds the session container's ObjectName as a String. A malformed value
        // throws MalformedObjectNameException to the caller.
        String name = (String) msFacade.getAttribute(getObjectName(), "SessionContainer");
        ObjectName scName = new ObjectName(name);
        return (SessionContainerStatsImpl) msFacade.getAttribute(scName, "stats");
    }


    public void onContextControl(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("statisticsForm");
        Object[] params = cycle.getListenerParameters();
        // The listener expects exactly two parameters, the operation name and the module
        // ObjectName; anything else does nothing.
        if (params == null || params.length != 2)
            return;

        String method = params[0].toString();
        ObjectName objName = (ObjectName) params[1];
        String name = null;

        try {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            Boolean result = null;

            String appName = objName.getKeyProperty("J2EEApplication");
            name = objName.getKeyProperty("name");

            // A J2EEApplication value of "null" marks a standalone module, which keeps its bare
            // name. Otherwise the module name is qualified, so application "shop" and module "web"
            // give "shop#web".
            if (!appName.equals("null"))
                name = appName + "#" + name;

            // The operation runs on the context group MBean, not on the module, with the module
            // name as its only String argument.
            result = (Boolean) msFacade.invoke(getObjectName(), method, new Object[]{name}, new String[]{String.class.getName()});

            Explosive explosive = new Explosive();
            if (!result)
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.command.fail", new String[]{name, method}));
            else {
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.command.success", new String[]{name, method}));
            }

            JMXUtils.getFolderApplicationModule(getObjectName());
            explosive.addRefresh("nodetreePane");

            // The redirect reloads this page for the same group, so it shows the message and fresh
            // statistics.
            Dynamite.redirect(cycle, explosive, getPageName(), getObjectName().getCanonicalName());
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
        }

    }
}
