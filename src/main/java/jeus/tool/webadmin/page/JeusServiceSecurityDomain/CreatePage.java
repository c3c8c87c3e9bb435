/*
 * Runs the page that creates a new security domain by cloning the account and policy files of an
 * existing one. getDomainModel fills the selection list with the existing domains. onCreateOk then
 * checks the form and the selected source domain. It copies both files through the node controller
 * with copyFile, asks the security MBean to register the new name, and appends a matching domain
 * element to the system configuration before saving it. objFact must be set by finishLoad before
 * onCreateOk builds any configuration elements.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.File;
import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.security.management.SecurityMoMBean;
import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class CreatePage extends JAXBBasePage
{
    /**
     * Created once in finishLoad; onCreateOk uses it to build the security manager, domains
     * container and domain elements when the configuration lacks them.
     */
    private ObjectFactory objFact;

    protected void registerPageInfo(Object[] parameters)
    {
        //do nothing
    }

    public Object[] getPageInfo()
    {
        return getVisit().getPageInfo();
    }

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getStateObject();

    public void finishLoad()
    {
        objFact = new ObjectFactory();
    }

    /**
     * Reads the SecurityDomains attribute of this page's MBean, which holds object-name strings,
     * and builds one option per domain after a leading placeholder.
     */
    public IPropertySelectionModel getDomainModel()
        throws Exception
    {
        MBeanServerConnection msc = getStateObject().getMBeanServerConnection();
        String[] domains = (String[]) msc.getAttribute(getObjectName(), "SecurityDomains");
        GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
        // Show initially select 'Select Domain'
        model.addOption(getMessages().getMessage("domain.create.select_domain.label"), "");
        for(int i=0; i<domains.length; i++)
        {
            ObjectName objectName = new ObjectName(domains[i]);
            // The label is the domain's name key, and the value is the canonical object name,
            // which onCreateOk parses back with new ObjectName(getSrcDomain()).
            model.addOption(objectName.getKeyProperty("name"), objectName.getCanonicalName());
        }
        return model;
    }

    public void onCreateOk(final IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2) getComponent("createForm");
        if(form.hasFieldErrors())
        {
            // there is error, stay in this page
            return;
        }
        try
        {
            String node = JMXUtils.getNodeName(getObjectName());
            boolean create = true;
            if(create)     // should be always true
            {
                // A null or empty source means the placeholder is still selected, so an alert is
                // shown and nothing is copied or created.
                if(getSrcDomain() == null||getSrcDomain().length() ==0)
                {
                    // alert no security domain selected
                    Explosive explosive = new Explosive();
                    explosive.setMessage(WebUtils.getMessage(cycle, "domain.message.securitydomain_notselected"));
                    Dynamite.lay(cycle, explosive);
                    return;
                }
                ObjectName domainName = new ObjectName(getSrcDomain());
                // copy security service conf files (accounts.xml, policies.xml)
                copyFile(node, domainName.getKeyProperty("name"), getName(), "accounts.xml");
                copyFile(node, domainName.getKeyProperty("name"), getName(), "policies.xml");
            }
            MBeanServerConnection msFacade=getStateObject().getMBeanServerConnection();
            SecurityMoMBean mbean=(SecurityMoMBean)JMXUtility.getProxy(msFacade,getObjectName(),SecurityMoMBean.class,false);
            // A null result means the server did not add the domain, so a failure message is shown
            // and the configuration is left unchanged.
            String result=mbean.addSecurityDomain(getName());
            if(result==null)
            {
                Explosive explosive=new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle,"common.message.create.fail",getName()));
                Dynamite.lay(cycle,explosive);
                return;
            }

            JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
            // Missing containers are created on demand. For example, a configuration with no
            // security manager gets a new security manager and an empty domains list before the
            // new domain is appended.
            if(!jeusSystem.isSetSecurityManager())
            {
                jeusSystem.setSecurityManager(objFact.createSecurityManagerType());
            }
            SecurityManagerType securityManager = jeusSystem.getSecurityManager();
            SecurityDomainsType domains = securityManager.getSecurityDomains();
            if(domains == null)
            {
                domains = objFact.createSecurityDomainsType();
                securityManager.setSecurityDomains(domains);
            }
            SecurityDomainType domain = objFact.createSecurityDomainType();
            domain.setName(getName());
            securityManager.getSecurityDomains().getSecurityDomain().add(domain);

            // Saves the edited configuration object with the new domain element included.
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", getName()));
            // nodetree should refresh
            explosive.addRefresh("nodetreePane");
            // Redirects to the overview of this same MBean and asks the node tree pane to refresh
            // so the new domain appears.
            Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Overview", getObjectName().getCanonicalName());
        }
        catch(LockException e)
        {
            // Lock and redirect exceptions are rethrown so the framework handles them, instead of
            // having them reported as a form failure by the last catch.
            throw e;
        }
        catch(RedirectException re)
        {
            throw re;
        }
        catch(Exception e)
        {
            form.setFail(e);
        }
    }

    @InjectState("NodeControl")
    public abstract NodeControl getNodeControl();

    boolean copyFile(String node, String sourceDomain, String targetDomain, String fileName)
        throws IOException
    {
        String sourcePath = "jeus://config/" + node + "/security/" + sourceDomain + "/" + fileName;
        String targetPath = "jeus://config/" + node + "/security/" + targetDomain + "/" + fileName;

        // The temp file is created before the try so that the finally block can always delete it.
        File temp = File.createTempFile("security", "xml");
        NodeControl nc = getNodeControl();
        NodeControllerStub stub = null;

        try
        {
            // fetch the source file into a temp file, then send it to the target path
            stub = nc.getNc(node);
            stub.rftp(sourcePath, temp.getCanonicalPath());
            stub.ftp(temp.getCanonicalPath(), targetPath, false);
            return true; // OK
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw (IOException) new IOException(e.toString()).initCause(e);
        }
        finally
        {
            // Disconnects only when a stub was actually obtained, since getNc may have thrown
            // first.
            if(stub!=null)
                nc.disconnect(node, stub);

            if(temp.exists())
                temp.delete();
        }
    }

    public abstract String getName();

    public abstract String getSrcDomain();
}
