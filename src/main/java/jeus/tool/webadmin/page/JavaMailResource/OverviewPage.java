/*
 * Lists, adds and removes mail entries in the bound system descriptor. getMailEntries pairs each
 * descriptor entry with the child ObjectName from the tree builder that has the same "name" key
 * and drops entries that have no pair. onAdd binds the form-backed entry through the service MBean
 * when the node is booted, appends a clone of it to the descriptor, marshals and then blanks the
 * form entry. onDelete removes the first entry with the export name given as the listener
 * parameter and marshals. The form entry comes from an ObjectFactory that finishLoad creates, and
 * pageDetached resets the entry.
 */
package jeus.tool.webadmin.page.JavaMailResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.JavaMailResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.MailEntryType;
import jeus.xml.binding.jeusDD.MailSourceType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage
{
    /**
     * Form-backing entry; pageDetached resets it, so each request starts from a fresh empty entry.
     */
    private MailEntryType mailEntry;
    /**
     * Built once in finishLoad; getMailEntry and onAdd depend on it being set.
     */
    private ObjectFactory objFact;

    @InjectState("JeusTreeNodeBuilder")
    public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

    public void pageDetached(PageEvent event)
    {
        super.pageDetached(event);
        mailEntry = null;
    }

    /**
     * Runs once at page load, so the factory survives the per-request reset done in pageDetached.
     */
    public void finishLoad()
    {
        objFact = new ObjectFactory();        
    }

    public MailEntryType getMailEntry() throws Exception {
        if (mailEntry != null)
            return mailEntry;
        
        mailEntry = objFact.createMailEntryType();
                
        return mailEntry;
    }

    /**
     * Returns the descriptor's live entry list, so onAdd and onDelete change the descriptor
     * through it; returns null when there is no resource or mail source, and wraps any failure in
     * a RuntimeException.
     */
    public List getMailEntryList() {
        List mailList = null;
        try {
            JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();            
            ResourceType rsc = jeusSystem.getResource();
            if (rsc == null || rsc.getMailSource() == null)
                return null;
            mailList = rsc.getMailSource().getMailEntry();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return mailList;
    }

    public List<MailEntryView> getMailEntries() throws Exception {
        List<MailEntryView> mailEntries = new ArrayList<MailEntryView>();
        try {
            TypePair childType = new TypePair("JavaMailResource");
            Set objectNameSet = getTreeNodeBuilder().getChildren(getObjectName(), childType,
                    getVisit().getMBeanServerConnection(), getJaxbSource());
            List mailList = getMailEntryList();
            // With no mail source the view list is empty rather than null.
            if (mailList == null)
                return mailEntries;
            Iterator imail = mailList.iterator();
            while(imail.hasNext()) {
                MailEntryType mailEntry = (MailEntryType)imail.next();
                // An entry missing from the child set is skipped: with descriptor entries "a" and
                // "b" and only name=a among the children, the view lists only "a".
                ObjectName objectName = findObjectName(objectNameSet, mailEntry.getExportName());
                if (objectName==null)
                    continue;
                MailEntryView view = new MailEntryView(objectName, mailEntry);
                mailEntries.add(view);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        return mailEntries;
    }

    private ObjectName findObjectName(Set objectNameSet, String exportName)
    {
        Iterator iter = objectNameSet.iterator();
        while(iter.hasNext())
        {
            ObjectName objName = (ObjectName)iter.next();
            if(objName.getKeyProperty("name").equals(exportName))
                return objName;
        }
        return null;
    }

    public void onDelete(IRequestCycle cycle)
    {
        Object[] params = cycle.getListenerParameters();
        // Without a listener parameter there is no export name to delete, so the call does
        // nothing.
        if (params == null || params.length ==0)
            return;
        String exportName = params[0].toString();
        try {
            JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
            MailSourceType mailSource = jeusSystem.getResource().getMailSource();
            boolean found = false;
            if (mailSource != null) {
                List mailList = mailSource.getMailEntry();
                Iterator imail = mailList.iterator();
                while(imail.hasNext()) {
                    MailEntryType mailEntry = (MailEntryType)imail.next();
                    // Breaking right after remove stops the iterator from advancing over a list it
                    // no longer matches, and only the first matching entry is removed.
                    if (mailEntry.getExportName().equals(exportName)) {
                        mailList.remove(mailEntry);
                        super.marshallJaxbInstance(cycle);
                        found = true;
                        break;
                    }
                }
            }
            // When no entry matched, nothing is saved and no message is shown.
            if (found) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", exportName));
                explosive.addRefresh("nodetreePane");
                Dynamite.lay(cycle, explosive);
            }
        } catch(LockException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void onAdd(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2)getComponent("mailForm");
        if (form.hasFieldErrors())
            return;
        try {
            Explosive explosive = new Explosive();
            WebadminVisit visit = (WebadminVisit)getVisit();
            MBeanServerConnection msFacade = visit.getMBeanServerConnection();
            ObjectName mailResourceServiceName = JMXUtils.getJavaMailResourceServiceName(getObjectName());
            boolean booted = NodeUtils.isBooted(msFacade, visit.getNodeName());
            // On an unbooted node the binding is skipped and the entry is only written to the
            // descriptor.
            if (booted) {
                JavaMailResourceServiceMBean mbean
                        = (JavaMailResourceServiceMBean) JMXUtility.getProxy(msFacade, mailResourceServiceName, JavaMailResourceServiceMBean.class, false);

                ObjectName bindedName = mbean.bindMailResource(getMailEntry());

                // A failed bind shows the error and returns before the descriptor is touched.
                if (bindedName == null) {
                    explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0026",
                            (mailEntry.getExportName())));
                    Dynamite.lay(cycle, explosive);
                    return;
                }
            }

            // The success message is only laid after marshalling; if saving throws, the form shows
            // the failure instead.
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", mailEntry.getExportName()));
            explosive.addRefresh("nodetreePane");

            JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
            // Missing parent elements are created so that the append below has a list to go into.
            if (!jeusSystem.isSetResource()) {
                jeusSystem.setResource(objFact.createResourceType());
            }
            if (!jeusSystem.getResource().isSetMailSource()) {
                jeusSystem.getResource().setMailSource(objFact.createMailSourceType());
            }
            // A clone is stored so that blanking the form entry below does not also blank the
            // saved entry.
            jeusSystem.getResource().getMailSource().getMailEntry().add(mailEntry.cloneMailEntryType());
            super.marshallJaxbInstance(cycle);
            // Clearing the export name and properties leaves the form empty for the next addition.
            mailEntry.setExportName(null);
            mailEntry.unsetMailProperty();
            Dynamite.lay(cycle, explosive);
        } catch(LockException e) {
            throw e;
        } catch(Exception e) {
            form.setFail(e);
        }
    }
}
