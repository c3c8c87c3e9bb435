/*
 * Backs the cache-configuration page of one security domain, named by the "name" key of the page's
 * object name. Getters walk the JAXB tree from security manager to security domains, to the
 * domain, to its cache-config, caching each step in a field. Missing manager, domains and
 * cache-config elements are created and attached along the way. The system domain is created only
 * when it is requested and absent. onCacheOk saves the edited tree, and resetCache removes the
 * cache-config element and clears the caches.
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
import jeus.xml.binding.jeusDD.CacheConfigType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class CachePage extends JAXBBasePage {
    private ObjectFactory objFact;
    private SecurityManagerType securityManager;
    private SecurityDomainsType securityDomains;
    private SecurityDomainType securityDomain;
    private CacheConfigType cacheConfig;

    /**
     * Name of the built-in domain that getSecurityDomain may create on demand.
     */
    private static final String SYSTEM_DOMAIN_NAME = "SYSTEM_DOMAIN";

    /**
     * Clears the cached tree elements at the end of each request; objFact persists for the page's
     * lifetime.
     */
    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        this.securityManager = null;
        this.securityDomains = null;
        this.securityDomain = null;
        this.cacheConfig = null;
    }

    @Override
    public void finishLoad() {
        objFact = new ObjectFactory();
    }

    /**
     * Creates and attaches an empty SecurityManagerType when the system configuration has none, so
     * later getters never start from a null parent.
     */
    public SecurityManagerType getSecurityManager() throws Exception {
        if (securityManager != null)
            return securityManager;

        JeusSystemType js = (JeusSystemType) getJaxbInstance();
        securityManager = js.getSecurityManager();

        if (securityManager == null) {
            securityManager = objFact.createSecurityManagerType();
            js.setSecurityManager(securityManager);
        }
        return securityManager;
    }

    public SecurityDomainsType getSecurityDomains() throws Exception {
        if (securityDomains != null)
            return securityDomains;

        SecurityManagerType secMgr = getSecurityManager();
        securityDomains = secMgr.getSecurityDomains();

        if (securityDomains == null) {
            securityDomains = objFact.createSecurityDomainsType();
            secMgr.setSecurityDomains(securityDomains);
        }

        return securityDomains;
    }

    /**
     * Matches the domain by name and returns null for a non-system name that is not configured,
     * which would make getCacheConfig fail when it dereferences it.
     */
    public SecurityDomainType getSecurityDomain() throws Exception {
        if (securityDomain != null)
            return securityDomain;

        String domainName = getObjectName().getKeyProperty("name");
        SecurityDomainsType secDoms = getSecurityDomains();
        List domainList = secDoms.getSecurityDomain();

        boolean isSetSystemDomain = false;

        Iterator itr = domainList.iterator();
        // The loop stops at the match, so the system-domain flag only covers entries up to and
        // including it. That is enough: if the target is SYSTEM_DOMAIN, the flag is set on the
        // match itself.
        while (itr.hasNext()) {
            SecurityDomainType domain = (SecurityDomainType) itr.next();
            if (domain.getName().equals(SYSTEM_DOMAIN_NAME)) {
                isSetSystemDomain = true;
            }

            if (domain.getName().equals(domainName)) {
                securityDomain = domain;
                break;
            }
        }

        // the system domain is created on demand when it is not configured yet
        if (domainList.isEmpty() || !isSetSystemDomain) {
            if (domainName.equals(SYSTEM_DOMAIN_NAME)) {
                securityDomain = objFact.createSecurityDomainType();
                securityDomain.setName(domainName);
                domainList.add(securityDomain);
            }
        }

        return securityDomain;
    }

    /**
     * Creates and attaches an empty CacheConfigType when the domain has none, so the cache form
     * always binds to an element that is part of the saved tree.
     */
    public CacheConfigType getCacheConfig() throws Exception {
        if (cacheConfig != null)
            return cacheConfig;

        SecurityDomainType secDom = getSecurityDomain();
        cacheConfig = secDom.getCacheConfig();

        if (cacheConfig == null) {
            cacheConfig = objFact.createCacheConfigType();
            secDom.setCacheConfig(cacheConfig);
        }

        return cacheConfig;
    }

    /**
     * Skips saving when the cache form has field errors; lock exceptions propagate and other
     * failures are shown on the form.
     */
    public void onCacheOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("cacheForm");
        if (form.hasFieldErrors())
            return;

        try {
            super.marshallJaxbInstance(cycle);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void resetCache(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("cacheForm");
        // Errors left from an earlier submit are cleared first, since a reset does not use the
        // submitted field values.
        form.clearErrors();

        try {
            SecurityDomainType sd = getSecurityDomain();
            // Removing the cache-config element restores defaults; after the caches below are
            // cleared, the next getCacheConfig call attaches a fresh empty element.
            sd.setCacheConfig(null);
            super.marshallJaxbInstance(cycle);

            securityManager = null;
            securityDomains = null;
            securityDomain = null;
            cacheConfig = null;

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
            Dynamite.lay(cycle, explosive);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }
}
