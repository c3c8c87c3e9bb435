/*
 * Backs the editing page for one custom security service inside a security domain. The service
 * group and the class name arrive as external-page parameters and are persisted across requests.
 * getService finds the domain named by the object name's "name" key, picks the service list for
 * the group (credential mapping, credential verification, audit, or general custom services), and
 * matches the entry by class name. onOk saves the JAXB tree and redirects to the domain's services
 * page.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;
import jeus.xml.binding.jeusDD.SecurityServiceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
    /**
     * Per-request caches of the domains element and the selected service, cleared in pageDetached.
     */
    private SecurityDomainsType domains;
    private SecurityServiceType service;

    /**
     * Persisted so the selected service's class survives later requests to this page without
     * re-sending the external parameters.
     */
    @Persist
    public abstract String getClassName();

    public abstract void setClassName(String className);

    @Persist
    public abstract String getServiceName();

    public abstract void setServiceName(String serviceName);

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        this.domains = null;
        this.service = null;
    }

    @Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        super.activateExternalPage(parameters, cycle);

        // Only a three-element parameter array is read: index 1 is the service group name and
        // index 2 the class name. Other lengths keep the persisted values.
        if (parameters != null && parameters.length == 3) {
            setServiceName((String) parameters[1]);
            setClassName((String) parameters[2]);
        }
    }

    /**
     * Unlike the cache page, nothing is created here; the domains element is returned as it stands
     * in the configuration.
     */
    public SecurityDomainsType getSecurityDomains() throws Exception {
        if (domains != null)
            return domains;

        JeusSystemType js = (JeusSystemType)getJaxbInstance();
        SecurityManagerType mgr = js.getSecurityManager();

        return domains = mgr.getSecurityDomains();
    }

    public SecurityServiceType getService() throws Exception {
        if (service != null)
            return service;

        String domainName = getObjectName().getKeyProperty("name");
        SecurityDomainsType securityDomains = getSecurityDomains();
        System.out.println("==================================================");
        securityDomains.strip();
        System.out.println("==================================================");
        List domainList = securityDomains.getSecurityDomain();

        Iterator itr = domainList.iterator();
        while (itr.hasNext()){
            SecurityDomainType domain = (SecurityDomainType) itr.next();

            // The outer loop does not stop at the matching domain; only the inner loop breaks once
            // a class name matches. When nothing matches, the method returns null.
            if (domain.getName().equals(domainName)) {

                List serviceList;
                // "CREDENTIAL_MAPPING", "CREDENTIAL_VERIFICATION" and "AUDIT" select those
                // sub-elements' custom service lists; any other group name uses the domain's
                // general custom services.
                if (getServiceName().equals("CREDENTIAL_MAPPING"))
                    serviceList = domain.getCredentialMapping().getCustomCredentialMappingService();
                else if (getServiceName().equals("CREDENTIAL_VERIFICATION"))
                    serviceList = domain.getCredentialVerification().getCustomCredentialVerificationService();
                else if (getServiceName().equals("AUDIT"))
                    serviceList = domain.getAudit().getCustomAuditService();
                else
                    serviceList = domain.getCustomService();

                Iterator iservice = serviceList.iterator();
                while (iservice.hasNext()) {
                    SecurityServiceType sec = (SecurityServiceType) iservice.next();

                    if (sec.getClassname().equals(getClassName())) {
                        service = sec;
                        break;
                    }
                }
            }
        }

        return service;
    }

    /**
     * Skips saving when the form has field errors. On success it saves and redirects to the
     * JeusServiceSecurityDomain_Services page for the same object name, carrying the success
     * message.
     */
    public void onOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("customServiceForm");
        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Services", getObjectName().getCanonicalName());
        } catch (LockException e) {
            throw e;
        } catch (RedirectException re) {
            throw re;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
}
