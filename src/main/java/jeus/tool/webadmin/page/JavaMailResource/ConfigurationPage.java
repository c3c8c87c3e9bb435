/*
 * Edits one mail entry of the bound system descriptor, chosen by matching the "name" key of the
 * page's ObjectName against each entry's export name. getMailEntry walks from resource to mail
 * source to entry list and caches the match in a field that pageDetached clears, so calls within
 * one request share the same instance. When the node is booted, onOk first asks the JavaMail
 * resource service MBean to bind the edited entry, and a null result reports an error without
 * saving. Otherwise the descriptor is marshalled, the node tree is refreshed, and pages addressed
 * under the "XML" domain are redirected to the rebuilt service name.
 */
package jeus.tool.webadmin.page.JavaMailResource;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.server.service.JavaMailResourceServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.MailEntryType;
import jeus.xml.binding.jeusDD.MailSourceType;
import jeus.xml.binding.jeusDD.ResourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage
{
    /**
     * Request-scoped cache: null means no lookup yet, or no entry matched, in which case every
     * later call searches again.
     */
    private MailEntryType mailEntry;

    /**
     * Clearing the cache keeps a pooled page instance from handing one request's entry to the
     * next.
     */
    public void pageDetached(PageEvent event)
    {
        super.pageDetached(event);
        mailEntry = null;
    }

    /**
     * Returns null when there is no resource, no mail source, an empty entry list or no matching
     * export name.
     */
    public MailEntryType getMailEntry() throws Exception {
        if (mailEntry != null)
            return mailEntry;
        
        JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
        
        if (!jeusSystem.isSetResource())
            return null;
        
        ResourceType resource = jeusSystem.getResource();
        if (!resource.isSetMailSource())
            return null;
        
        MailSourceType mailSource = resource.getMailSource();
        
        if (mailSource.getMailEntry().isEmpty())
            return null;
        
        List mailList = mailSource.getMailEntry();
        Iterator im = mailList.iterator();
        String exportName = getObjectName().getKeyProperty("name");

        while(im.hasNext()) {
            MailEntryType me = (MailEntryType)im.next();
            // Only the first entry with the matching export name is taken.
            if (me.getExportName().equals(exportName)) {
                mailEntry = me;
                break;
            }
        }

        return mailEntry;
    }

    public void onOk(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2)getComponent("mailForm");
        // When field validation failed, nothing is bound or saved and the form shows its own
        // errors.
        if (form.hasFieldErrors())
            return;
        try {
            Explosive explosive = new Explosive();
            WebadminVisit visit = (WebadminVisit)getVisit();
            MBeanServerConnection msFacade = visit.getMBeanServerConnection();
            boolean booted = NodeUtils.isBooted(msFacade, visit.getNodeName());
            ObjectName bindedName = null;

            // A node that is not booted has nothing to bind, so the edit is only written to the
            // descriptor.
            if (booted) {
                // javamail source change
                ObjectName mailResourceServiceName = JMXUtils.getJavaMailResourceServiceName(getObjectName());
                JavaMailResourceServiceMBean mbean
                        = (JavaMailResourceServiceMBean) JMXUtility.getProxy(msFacade, mailResourceServiceName, JavaMailResourceServiceMBean.class, false);

                // A null result from the bind marks a failed rebind of the edited entry.
                bindedName = mbean.bindMailResource(getMailEntry());
            }
            // When the node is not booted, bindedName stays null but the save branch still runs,
            // because booted is false.
            if (booted && bindedName == null) {
                explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0026",
                        (mailEntry.getExportName())));
            } else {
                // Saving happens only after a successful bind or on an unbooted node, so the
                // descriptor never records a change that the running service refused.
                super.marshallJaxbInstance(cycle);
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success",
                        mailEntry.getExportName()));
                explosive.addRefresh("nodetreePane");
                // For an "XML" domain name, the node name and the entry's export name are used to
                // rebuild the service ObjectName, and the page is sent there after the save.
                if (getObjectName().getDomain().equals("XML")) {
                    String nodeName = JMXUtils.getNodeName(getObjectName());
                    bindedName = JMXUtils.getJ2EEServiceName(nodeName, "JavaMailResource",
                            getMailEntry().getExportName(), true);
                    Dynamite.redirect(cycle, explosive, getPageName(), bindedName);
                }
            }
            Dynamite.lay(cycle, explosive);
        } catch(LockException e) {
            throw e;
        } catch(RedirectException re) {
            throw re;
        } catch(Exception e) {
            // Any other failure, including a marshalling error, is shown on the form instead of
            // the success message.
            form.setFail(e);
        }
    }
}
