/*
 * Backs a Tapestry page that shows one MBean's attributes, operations and notifications, reached
 * through the visit's MBeanServerConnection and the page's object name. Activation first records
 * an optional node name and sends the user back to the overview page when the MBean is no longer
 * registered. The info getters fetch MBeanInfo lazily and cache their arrays in fields for one
 * request, and pageDetached clears them, so each request reads fresh metadata. The tab model and
 * the notification check are derived from those lookups, and getValue reads the attribute that the
 * current getAttributeInfo names.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.IOException;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServerConnection;
import javax.management.ReflectionException;
import javax.management.j2ee.statistics.Stats;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralTabModel;
import jeus.tool.webadmin.component.ITabModel;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage implements PageBeginRenderListener {
    private MBeanAttributeInfo[] attributeInfos;
    private MBeanOperationInfo[] operationInfos;
    private MBeanNotificationInfo[] notificationInfos;
    private MBeanInfo mbeanInfo;

    @Override
    protected void registerPageInfo(Object[] parameters) {
    }

    @Override
    protected void checkLock() {
    }

    /**
     * Tapestry reuses page instances across requests, so the cached MBean metadata is dropped
     * here; otherwise a later request would show metadata fetched for an earlier one.
     */
    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        attributeInfos = null;
        operationInfos = null;
        notificationInfos = null;
        mbeanInfo = null;
    }
    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        // A third activation parameter is taken as the node name; other lengths leave the
        // persisted node name as it was.
        if (parameters.length == 3) {
            setNodeName(parameters[2].toString());
        }

        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        try {
            // When the MBean is gone, the user is redirected to the overview page with a message
            // and the tree pane is asked to refresh; an IOException during the check only prints
            // its stack trace and the page renders normally.
            if (!msFacade.isRegistered(getObjectName())) {
                Explosive explosive = new Explosive();
                explosive.addRefresh("treePane");
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0079"));
                Dynamite.redirect(cycle, explosive, "JeusMonitoringMBeanMonitoringService_Overview", getObjectName());
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public ITabModel getConfigTabModel() throws ReflectionException, InstanceNotFoundException, IOException,
            IntrospectionException {
        // The notification tab is offered only when the MBean declares at least one notification;
        // labels and tab ids stay paired by position.
        if (isNotificationCheck()) {
            return new GeneralTabModel(new String[]{"mmo.configure.mbean.attribute", "mmo.configure.mbean.operation",
                    "mmo.configure.mbean.notification"},
                    new String[]{"attribute_tab", "operation_tab", "notification_tab"});
        } else {
            return new GeneralTabModel(new String[]{"mmo.configure.mbean.attribute", "mmo.configure.mbean.operation"},
                    new String[]{"attribute_tab", "operation_tab"});
        }
    }

    /**
     * Each of these getters makes its own getMBeanInfo call the first time it runs in a request,
     * so one render can cause several remote lookups.
     */
    public MBeanInfo getMBeanInfo() throws Exception {
        if (mbeanInfo == null) {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            mbeanInfo = msFacade.getMBeanInfo(getObjectName());
        }
        return mbeanInfo;
    }

    public MBeanAttributeInfo[] getAttributeInfos() throws ReflectionException, IOException,
            InstanceNotFoundException, IntrospectionException, MBeanException, AttributeNotFoundException {
        if (attributeInfos == null) {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
            MBeanInfo mi = msFacade.getMBeanInfo(getObjectName());
            attributeInfos = mi.getAttributes();
        }
        return attributeInfos;
    }

    public MBeanOperationInfo[] getOperationInfos() throws ReflectionException, IOException,
            InstanceNotFoundException, IntrospectionException {
        if (operationInfos == null) {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

            MBeanInfo mi = msFacade.getMBeanInfo(getObjectName());
            operationInfos = mi.getOperations();
        }
        return operationInfos;
    }

    public MBeanNotificationInfo[] getNotificationInfos()
            throws ReflectionException, IOException, InstanceNotFoundException, IntrospectionException {
        if (notificationInfos == null) {
            MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

            MBeanInfo mi = msFacade.getMBeanInfo(getObjectName());
            notificationInfos = mi.getNotifications();
        }
        return notificationInfos;
    }

    public boolean isNotificationCheck() throws ReflectionException, IOException, InstanceNotFoundException,
            IntrospectionException {
        MBeanNotificationInfo[] notificationInfo = this.getNotificationInfos();
        if (notificationInfo.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the MBean has a readable, non-null attribute named "stats" of type
     * Stats; any failure, including a missing attribute or a value of another type, counts as
     * false.
     */
    public boolean isStatisticCheck() {
        MBeanServerConnection msc = this.getVisit().getMBeanServerConnection();
        Stats stats = null;
        try {
            stats = (Stats) msc.getAttribute(this.getObjectName(), "stats");
        } catch (Exception e) {
            stats = null;
        }

        if (stats == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The node name is persisted so it survives across requests once activation sets it.
     */
    @Persist
    public abstract String getNodeName();

    public abstract void setNodeName(String nodeName);

    /**
     * Tapestry generates these abstract properties; getValue depends on getAttributeInfo being set
     * before it runs.
     */
    public abstract MBeanAttributeInfo getAttributeInfo();

    public abstract MBeanOperationInfo getOperationInfo();

    public abstract MBeanNotificationInfo getNotificationInfo();

    public abstract String getNotifType();

    /**
     * Exceptions from the remote read propagate to the caller.
     */
    public Object getValue() throws Exception {
        MBeanAttributeInfo mi = getAttributeInfo();
        MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
        return msFacade.getAttribute(getObjectName(), mi.getName());
    }
}
