/*
 * Lists the pending XA participants of a JMS engine and lets the user commit or roll back each
 * one. getInfos fetches the array through the engine's JMSResource MBean proxy and caches it in
 * infos until the page is detached. getPropertyBlock picks the template block that renders a
 * participant's sub-object, based on its runtime type. The commit and rollback handlers call the
 * MBean with the given poid and post a success or failure message, also flagging the pendingXAForm
 * when the call fails.
 */
package jeus.tool.webadmin.page.JeusServiceJMSEngine;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.transaction.xa.Xid;

import jeus.jms.server.mbean.JMSResourceMBean;
import jeus.jms.server.xa.XAObjectInfo;
import jeus.jms.server.xa.XAParticipantInfo;
import jeus.jms.server.xa.XAProductionInfo;
import jeus.jms.server.xa.XAQueueConsumptionInfo;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.transaction.util.XidToString;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class TransactionPage extends JAXBBasePage {
    private static final Log logger = LogFactory.getLog(TransactionPage.class);

    /**
     * Abstract page properties that Tapestry implements.
     */
    public abstract XAParticipantInfo getInfo();
    public abstract XAObjectInfo getSubInfo();

    public XAParticipantInfo[] infos;

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        infos = null;
    }

    private JMSResourceMBean getJMSResourceMBean() throws Exception {
        MBeanServerConnection mbsc = getVisit().getMBeanServerConnection();
        ObjectName objectName = getObjectName();
        ObjectName resource = JMXUtility.queryJMSResource(mbsc, objectName
            .getKeyProperty("J2EEServer"), objectName.getKeyProperty("name"),
            "JMSResource", null);
        return (JMSResourceMBean) JMXUtility.getProxy(mbsc, resource,
            JMSResourceMBean.class, false);
    }

    public XAParticipantInfo[] getInfos() {
        // Lazy fetch: the MBean is queried only on the first call after a detach, so repeated
        // reads during one render share one result.
        if (infos == null) {
            try {
                JMSResourceMBean resourceMBean = getJMSResourceMBean();
                infos = resourceMBean.getPendingXAParticipantInfos();
            } catch (Exception e) {
                // Any failure becomes an empty array, so the page renders with no rows; the cause
                // is logged only at debug level.
                infos = new XAParticipantInfo[0];
                logger.debug("getInfos", e);
            }
        }
        return infos;
    }

    public IComponent getPropertyBlock(XAObjectInfo info) {
        if (info instanceof XAProductionInfo)
            return getComponent("productionBlock");
        if (info instanceof XAQueueConsumptionInfo)
            return getComponent("queueConsumptionBlock");
        // Any other type, including null, falls through to the topic durable subscription block.
        return getComponent("topicDurableSubscriptionBlock");
    }

    public void onCommit(IRequestCycle cycle, long poid) {
        try {
            JMSResourceMBean resourceMBean = getJMSResourceMBean();
            // The commit runs first; the success message is built only if the call returns
            // normally.
            resourceMBean.commit(poid);
            Explosive mb = new Explosive();
            mb.setMessage(getMessages().format("jms.transaction.pending.commit.success", new Object[] {new Long(poid)}));
            Dynamite.lay(cycle, mb);
        } catch (Exception e) {
            // On failure the form is marked with the exception and a message naming the poid is
            // still shown, so the user sees both.
            JEUSForm2 form = (JEUSForm2) getComponent("pendingXAForm");
            form.setFail(e);   
            Explosive mb = new Explosive();
            mb.setMessage(getMessages().format("jms.transaction.pending.commit.fail", new Object[] {new Long(poid)}));
            Dynamite.lay(cycle, mb);
        }
    }

    public void onRollback(IRequestCycle cycle, long poid) {
        try {
            JMSResourceMBean resourceMBean = getJMSResourceMBean();
            // Same flow as onCommit, using rollback and the rollback message keys.
            resourceMBean.rollback(poid);
            Explosive mb = new Explosive();
            mb.setMessage(getMessages().format("jms.transaction.pending.rollback.success", new Object[] {new Long(poid)}));
            Dynamite.lay(cycle, mb);
        } catch (Exception e) {
            JEUSForm2 form = (JEUSForm2) getComponent("pendingXAForm");
            form.setFail(e);
            Explosive mb = new Explosive();
            mb.setMessage(getMessages().format("jms.transaction.pending.rollback.fail", new Object[] {new Long(poid)}));
            Dynamite.lay(cycle, mb);
        }
    }

    public String getXid(Xid xid) {
        return XidToString.getXidString(xid);
    }
}
