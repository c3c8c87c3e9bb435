/*
 * Backs a web admin form that edits the keystore settings of one security domain inside the JAXB
 * configuration tree held by the base page. Each getter resolves one level of the tree on first
 * use and caches it. getKeystore calls getSecurityDomain, which calls getSecurityDomains, which
 * calls getSecurityManager, and each step creates and attaches any missing element so a later
 * marshal writes it out. When a keystore config already exists, the algorithm prefix of each
 * stored password is parsed into a field for the form. onKeystoreOk writes the whole tree back,
 * and pageDetached clears every cache between requests.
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
import jeus.xml.binding.jeusDD.KeystoreConfigType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class KeystorePage extends JAXBBasePage {
	/**
	 * Created once in finishLoad and kept across requests, unlike the cached elements below, which
	 * pageDetached clears.
	 */
	private ObjectFactory objFact;
	private SecurityManagerType securityManager;
	private SecurityDomainsType securityDomains;
	private SecurityDomainType securityDomain;
	
    /**
     * Algorithm names parsed from the stored passwords; they stay null unless getKeystore found an
     * existing keystore config.
     */
    private String keystorePasswordAlgorithm;
    private String keystoreKeypasswordAlgorithm;
    private String truststorePasswordAlgorithm;
	
	private KeystoreConfigType keystoreConfig;
	
	private static final String SYSTEM_DOMAIN_NAME = "SYSTEM_DOMAIN";
	private static final String DEFAULT_ALGORITHM = "plain";
	
	/**
	 * Clears every cached element and algorithm so the next request rereads the current JAXB tree
	 * instead of reusing values from an earlier one.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		securityManager = null;
		securityDomains = null;
		securityDomain = null;
		keystoreConfig = null;
		keystorePasswordAlgorithm = null;
		keystoreKeypasswordAlgorithm = null;
		truststorePasswordAlgorithm = null;
	}
	
	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}
	
	public SecurityManagerType getSecurityManager() throws Exception {
		if ( securityManager != null )
			return securityManager;
		
		JeusSystemType js = (JeusSystemType)super.getJaxbInstance(); 
		securityManager = js.getSecurityManager();
		
		// A missing security manager is created and attached to the tree right away, so anything
		// added under it is kept when the tree is marshalled.
		if ( securityManager == null ) {
			securityManager = objFact.createSecurityManagerType();
			js.setSecurityManager(securityManager);
		}
		
		return securityManager;
	}
	
	public SecurityDomainsType getSecurityDomains() throws Exception {
		if ( securityDomains != null )
			return securityDomains;
		
		SecurityManagerType secMgr = getSecurityManager();
		securityDomains = secMgr.getSecurityDomains();
		
		if ( securityDomains == null ) {
			securityDomains = objFact.createSecurityDomainsType();
			secMgr.setSecurityDomains(securityDomains);
		}
		
		return securityDomains;
	}
	
	public SecurityDomainType getSecurityDomain() throws Exception {
		if ( securityDomain != null )
			return securityDomain;
		
		String domainName = getObjectName().getKeyProperty("name");
		SecurityDomainsType secDoms = getSecurityDomains();
		List domainList = secDoms.getSecurityDomain();
		
		// Records whether SYSTEM_DOMAIN was seen before the loop ends or breaks; it only matters
		// when the requested name is SYSTEM_DOMAIN itself, and then a match sets both.
		boolean isSetSystemDomain = false;
		Iterator itr = domainList.iterator();
		while(itr.hasNext()) {
			SecurityDomainType domain = (SecurityDomainType)itr.next();
			if ( domain.getName().equals(SYSTEM_DOMAIN_NAME) ) {
				isSetSystemDomain = true;			
			}
			
			if ( domain.getName().equals(domainName) ) {
				securityDomain = domain;
				break;
			}
		}
		
		// Only SYSTEM_DOMAIN is created on demand; any other name with no matching entry leaves
		// securityDomain null, and null is returned.
		if ( (domainList.isEmpty() || !isSetSystemDomain) &&
				domainName.equals(SYSTEM_DOMAIN_NAME) ) {
			securityDomain = objFact.createSecurityDomainType();
			securityDomain.setName(domainName);
			domainList.add(securityDomain);
		}
		
		return securityDomain;
	}
	
	public KeystoreConfigType getKeystore() throws Exception {
		if ( keystoreConfig != null )
			return keystoreConfig;
		
		SecurityDomainType secDom = getSecurityDomain();
		
		// A newly created keystore config is attached empty and its algorithms are not parsed, so
		// the algorithm fields stay null for it.
		if ( ! secDom.isSetKeystoreConfig() ) {
			keystoreConfig = objFact.createKeystoreConfigType();
			secDom.setKeystoreConfig(keystoreConfig);
		} else {
			keystoreConfig = secDom.getKeystoreConfig();
			setAlgorithms(keystoreConfig);
		}
		
		return keystoreConfig;
	}
	
	private void setAlgorithms(KeystoreConfigType keystoreManager) {
		if ( keystoreManager.isSetKeystorePassword() ) {
			String algorithm = DEFAULT_ALGORITHM;
			String pwd = keystoreManager.getKeystorePassword();
			// A stored value such as {abc}secret yields abc, the text between the first character
			// and the first closing brace; with no brace, or a brace at index 0, the algorithm
			// stays plain.
			int idx = pwd.indexOf("}");
			if (idx > 0) {
				algorithm = pwd.substring(1, idx);
			}
			
			setKeystorePasswordAlgorithm(algorithm);
		}
		
		// A password that is not set leaves its algorithm field unchanged.
		if ( keystoreManager.isSetKeystoreKeypassword() ) {
			String algorithm = DEFAULT_ALGORITHM;
			String pwd = keystoreManager.getKeystoreKeypassword();
			int idx = pwd.indexOf("}");
			if (idx > 0) {
				algorithm = pwd.substring(1, idx);
			}
			
			setKeystoreKeypasswordAlgorithm(algorithm);
		}
		
		if ( keystoreManager.isSetTruststorePassword() ) {
			String algorithm = DEFAULT_ALGORITHM;
			String pwd = keystoreManager.getTruststorePassword();
			int idx = pwd.indexOf("}");
			if (idx > 0) {
				algorithm = pwd.substring(1, idx);
			}
			
			setTruststorePasswordAlgorithm(algorithm);
		}
	}
	
	public void onKeystoreOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("keystoreForm");
		if ( form.hasFieldErrors() )
			return;
		
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch ( LockException e ) {
			throw e;
		} catch ( Exception e ) {
			form.setFail(e);
		}
	}
	
	/**
	 * A null algorithm is stored as plain, so the getter returns null only when no setter has run
	 * since the page was detached.
	 */
	public void setKeystorePasswordAlgorithm(String algorithm) {
		if ( algorithm != null )
			keystorePasswordAlgorithm = algorithm;
		else
			keystorePasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	
	public String getKeystorePasswordAlgorithm() {
		return keystorePasswordAlgorithm;
	}
	
	public void setKeystoreKeypasswordAlgorithm(String algorithm) {
		if ( algorithm != null )
			keystoreKeypasswordAlgorithm = algorithm;
		else
			keystoreKeypasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	
	public String getKeystoreKeypasswordAlgorithm() {
		return keystoreKeypasswordAlgorithm;
	}
	
	public void setTruststorePasswordAlgorithm(String algorithm) {
		if ( algorithm != null )
			truststorePasswordAlgorithm = algorithm;
		else
			truststorePasswordAlgorithm = DEFAULT_ALGORITHM;
	}
	
	public String getTruststorePasswordAlgorithm() {
		return truststorePasswordAlgorithm;
	}
}
