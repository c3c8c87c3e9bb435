/*
 * Edits one security domain inside a JAXB-bound JEUS system descriptor from a Tapestry admin page.
 * Getters walk down from the root instance (security manager, then domains, then the chosen
 * domain, then each service and its sub-elements). When an element is missing they create it
 * through the ObjectFactory and attach it, and they cache it in a field that pageDetached clears.
 * Form listeners check field errors and prune sibling elements that cannot coexist with the chosen
 * option, then call marshallJaxbInstance and lay a success message. A LockException is rethrown,
 * and other failures are reported on the form. Saving a standard-service form unsets the domain's
 * custom-service list, and adding a domain custom service removes every standard service.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.AuditType;
import jeus.xml.binding.jeusDD.AuthenticationType;
import jeus.xml.binding.jeusDD.AuthorizationType;
import jeus.xml.binding.jeusDD.ConfigFileType;
import jeus.xml.binding.jeusDD.CredentialMappingType;
import jeus.xml.binding.jeusDD.CredentialVerificationType;
import jeus.xml.binding.jeusDD.CustomPropertyType;
import jeus.xml.binding.jeusDD.DatabaseRepositoryType;
import jeus.xml.binding.jeusDD.DbdriverConfigType;
import jeus.xml.binding.jeusDD.DefaultAuditServiceType;
import jeus.xml.binding.jeusDD.DefaultCredentialMappingServiceType;
import jeus.xml.binding.jeusDD.DefaultCredentialVerificationServiceType;
import jeus.xml.binding.jeusDD.DefaultIdentityAssertionType;
import jeus.xml.binding.jeusDD.DefaultUserMapperType;
import jeus.xml.binding.jeusDD.IdentityAssertionType;
import jeus.xml.binding.jeusDD.JaasLoginConfigType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.LoginModuleType;
import jeus.xml.binding.jeusDD.LoginServiceType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.RepositoryServiceType;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityDomainsType;
import jeus.xml.binding.jeusDD.SecurityManagerType;
import jeus.xml.binding.jeusDD.SecurityServicePropertyType;
import jeus.xml.binding.jeusDD.SecurityServiceType;
import jeus.xml.binding.jeusDD.SubjectValidationType;
import jeus.xml.binding.jeusDD.X509CredentialMappingType;
import jeus.xml.binding.jeusDD.X509IdentityAssertionType;
import jeus.xml.binding.jeusDD.XmlFileRepositoryType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

/**
 * Abstract so that the accessors declared at the end (verification type, JACC flag, command and
 * others) are supplied by the concrete page; the rest of the class reads and writes them as
 * ordinary properties.
 */
public abstract class ServicesPage extends JAXBBasePage {

	/**
	 * Built once in finishLoad and never cleared by pageDetached, so it survives across requests;
	 * every create-and-attach getter depends on finishLoad having run first.
	 */
	private ObjectFactory objFact;

	/**
	 * Fields from here down cache nodes of the live JAXB tree for the current request only; each
	 * getter returns its cached node without looking at the tree again, so pageDetached must null
	 * them or a pooled page would serve another request's nodes.
	 */
	private SecurityManagerType securityManager;

	private SecurityDomainsType securityDomains;

	private SecurityDomainType securityDomain;

	// Authentication
	private SecurityServiceType newAuthenService;

	/**
	 * Shared by getCustomAuthorization and getAuthoCustomRepositoryService, which resolve the same
	 * element; clearing it in onCustomAuthorizationReset makes the next call of either getter
	 * create a fresh element.
	 */
	private SecurityServiceType newAuthoService;

	private AuthenticationType authentication;

	private AuthorizationType authorization;

	private LoginServiceType loginService;

	private IdentityAssertionType idassertion;

	private CredentialMappingType crdMapping;

	private CredentialVerificationType crdVerification;

	private AuditType audit;

	private SubjectValidationType subject;
	// Authentication -> RepositoryService

	private RepositoryServiceType authenRepositorySvc;

	private RepositoryServiceType authoRepositorySvc;

	private XmlFileRepositoryType authenXmlFileRepository;

	private XmlFileRepositoryType authoXmlFileRepository;

	private DatabaseRepositoryType authenDbRepository;

	/**
	 * Set only when getAuthenDbConfig has to create a driver config; pageDetached does not reset
	 * it, and no getter reads it back, since lookups go through authenDbRepository instead.
	 */
	private DbdriverConfigType authenDbConfig;

	private DbdriverConfigType authoDbConfig;

	private DatabaseRepositoryType authoDbRepository;

	/**
	 * Custom repository under the authentication repository service, kept apart from
	 * newAuthenService, which holds the custom authentication service one level higher.
	 */
	private SecurityServiceType authenCustomRepository;

	private SecurityServiceType authoCustomRepository;

	// Authentication -> RepositoryService -> XmlFileRepository
	private ConfigFileType authenConfigFile;

	private ConfigFileType authoConfigFile;

	// Login Service

	private JaasLoginConfigType jaasLoginConfig;

	/**
	 * Custom login service; it cannot coexist with the JAAS login config, because saving either
	 * form removes the other.
	 */
	private SecurityServiceType customLoginService;

	/**
	 * Form-bound template for a new JAAS login module; it is not attached to the tree until
	 * onJaasLoginModuleAddOk adds it.
	 */
	private LoginModuleType loginModule;

	// Identity Assertion Service

	private DefaultIdentityAssertionType defIdAssertion;

	private X509IdentityAssertionType x509IdAssertion;

	private ConfigFileType idConfigFile;

	private DefaultUserMapperType defUserMapper;

	/**
	 * Custom user mapper of the X.509 identity assertion; it cannot coexist with defUserMapper,
	 * because each save removes the other.
	 */
	private CustomPropertyType custUserMapper;

	private SecurityServiceType custIdAssertion;

	// Credential Mapping Service

	private DefaultCredentialMappingServiceType defCrdMapping;

	private X509CredentialMappingType x509CrdMapping;

	/**
	 * Detached template for a new custom credential mapping entry; the add listener appends a
	 * clone of it, so the template can be cleared and reused.
	 */
	private SecurityServiceType custCrdMapping;

	// Credential Verification Service

	private DefaultCredentialVerificationServiceType defCrdVerification;

	private SecurityServiceType custCrdVerification;

	// Audit Service

	private DefaultAuditServiceType defaultAudit;

	/**
	 * Detached template for a new custom audit service, used in the same clone-and-clear way as
	 * custCrdMapping.
	 */
	private SecurityServiceType customAudit;

	private ConfigFileType defAuditCfgFile;

	// Custom Service

	private SecurityServiceType customService;

	// Constants

	private static final String SYSTEM_DOMAIN_NAME = "SYSTEM_DOMAIN";

	private static final String DEFAULT_ALGORITHM = "plain";

	// SubjectValidation
	private SecurityServiceType custSubjectValidation;

	/**
	 * Detached template for a new custom subject validation service, filled by the form and cloned
	 * into the list by onCustomSubjectOk.
	 */
	private SecurityServiceType customSubject;

	/**
	 * Copies the presence of the JACC element into the useJacc property before rendering, so the
	 * JACC form starts from the stored state.
	 */
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
		try {
			// getAuthorization attaches an empty authorization element when none exists, so
			// rendering alone can add it to the tree; any failure is only printed, and the page
			// still renders.
			AuthorizationType autho = this.getAuthorization();
			this.setUseJacc(autho.isSetJaccService());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tapestry calls this when the page is released after a request; every per-request cache is
	 * nulled so that the next request resolves nodes from the current tree.
	 */
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// Reset All OM
		newAuthenService = null;
		newAuthoService = null;

		// SecurityManager
		securityManager = null;
		securityDomains = null;

		// Security Domain
		securityDomain = null;
		authentication = null;
		authorization = null;
		loginService = null;
		idassertion = null;
		crdMapping = null;
		crdVerification = null;
		audit = null;
		subject = null;

		// Authentication RepositoryService

		authenRepositorySvc = null;
		authenXmlFileRepository = null;
		authenDbRepository = null;
		authenCustomRepository = null;

		// Authentication ConfigFile

		authenConfigFile = null;

		// Authorization RepositoryService
		authoRepositorySvc = null;
		authoXmlFileRepository = null;

		authoDbRepository = null;

		authoCustomRepository = null;

		// Authorization ConfigFile

		authoConfigFile = null;

		// Login Service

		loginModule = null;
		customLoginService = null;
		jaasLoginConfig = null;

		// Identity Assertion

		defIdAssertion = null;
		x509IdAssertion = null;

		// Identity ConfigFile

		idConfigFile = null;

		// Default User Mapper

		defUserMapper = null;

		// Custom UserMapper

		custUserMapper = null;

		// Custom IdAssertion

		custIdAssertion = null;

		// Credential Mapping

		defCrdMapping = null;
		x509CrdMapping = null;

		// Custom Credential Mapping

		custCrdMapping = null;

		// Default credential Verification

		defCrdVerification = null;

		// Custom Credential Verification

		custCrdVerification = null;

		// Default Audit

		defaultAudit = null;

		// Custom Audit

		customAudit = null;

		// Default Audit ConfigFile

		defAuditCfgFile = null;

		// Subject Validation

		customSubject = null;

		// Custom Service

		customService = null;
	}

	/**
	 * Runs once after the page is loaded, before any getter; getters that create elements would
	 * fail with a null factory if this had not run.
	 */
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * Returns the root's security manager, creating and attaching an empty one when the root has
	 * none, so callers never see null here.
	 */
	public SecurityManagerType getSecurityManager() throws Exception {
		if (securityManager != null)
			return securityManager;

		// Assumes the page's JAXB root is a JeusSystemType; any other root fails this cast with a
		// ClassCastException.
		JeusSystemType js = (JeusSystemType) getJaxbInstance();
		securityManager = js.getSecurityManager();
		if (securityManager == null) {
			securityManager = objFact.createSecurityManagerType();
			js.setSecurityManager(securityManager);
		}
		return securityManager;
	}

	/**
	 * Same lazy pattern one level down: the domains container is created under the security
	 * manager if it is absent.
	 */
	public SecurityDomainsType getSecurityDomains() throws Exception {
		if (securityDomains != null)
			return securityDomains;

		SecurityManagerType secMgr = this.getSecurityManager();
		securityDomains = secMgr.getSecurityDomains();
		if (securityDomains == null) {
			securityDomains = objFact.createSecurityDomainsType();
			secMgr.setSecurityDomains(securityDomains);
		}

		return securityDomains;
	}

	/**
	 * Finds the domain named by the "name" key property of the page's object name, creating it
	 * only for the system domain; for any other name that is not in the list it returns null, and
	 * callers that dereference the result then throw.
	 */
	public SecurityDomainType getSecurityDomain() throws Exception {
		if (securityDomain != null)
			return securityDomain;

		String domainName = getObjectName().getKeyProperty("name");

		SecurityDomainsType secDoms = this.getSecurityDomains();
		List domainList = secDoms.getSecurityDomain();

		boolean isSetSystemDomain = false;

		// Stops at the first domain whose name matches, so with duplicate names the earlier entry
		// wins.
		Iterator itr = domainList.iterator();
		while (itr.hasNext()) {
			SecurityDomainType domain = (SecurityDomainType) itr.next();

			// The flag only matters when the requested name is the system name; in that case a
			// match sets the flag in the same iteration, so the test below reduces to "requested
			// system domain not found".
			if (domain.getName().equals(SYSTEM_DOMAIN_NAME)) {
				isSetSystemDomain = true;

			}

			if (domain.getName().equals(domainName)) {
				securityDomain = domain;
				break;
			}
		}

		// Example: the list holds only a domain named "A" and the request is for SYSTEM_DOMAIN.
		// The loop finds no match and the flag stays false, so a new SYSTEM_DOMAIN element is
		// appended and returned; a request for "B" instead returns null.
		if ((domainList.isEmpty() || (!isSetSystemDomain))
				&& domainName.equals(SYSTEM_DOMAIN_NAME)) {
			securityDomain = objFact.createSecurityDomainType();
			securityDomain.setName(domainName);
			domainList.add(securityDomain);
		}

		return securityDomain;
	}

	/**
	 * Authentication element of the domain, created empty and attached if unset; the getters for
	 * authorization, login, identity assertion, credential mapping, verification, audit and
	 * subject follow the same pattern.
	 */
	public AuthenticationType getAuthentication() throws Exception {
		if (authentication != null)
			return authentication;

		SecurityDomainType secDom = getSecurityDomain();
		// Checks with isSet rather than comparing with null, so an element that is present is
		// reused and never replaced by a new empty one.
		if (!secDom.isSetAuthentication()) {
			authentication = objFact.createAuthenticationType();
			secDom.setAuthentication(authentication);
		} else {
			authentication = secDom.getAuthentication();
		}
		return authentication;
	}

	public AuthorizationType getAuthorization() throws Exception {
		if (authorization != null)
			return authorization;

		SecurityDomainType secDom = getSecurityDomain();
		if (!secDom.isSetAuthorization()) {
			authorization = objFact.createAuthorizationType();
			secDom.setAuthorization(authorization);
		} else {
			authorization = secDom.getAuthorization();
		}
		return authorization;
	}

	/**
	 * Login element of the domain; getJaasLoginConfig and getCustomLoginService both hang off it.
	 */
	public LoginServiceType getLoginService() throws Exception {
		if (loginService != null)
			return loginService;

		SecurityDomainType secDom = getSecurityDomain();
		if (!secDom.isSetLogin()) {
			loginService = objFact.createLoginServiceType();
			secDom.setLogin(loginService);
		} else {
			loginService = secDom.getLogin();
		}

		return loginService;
	}

	/**
	 * Returns the form-bound template module, creating a detached one on first use; it is not part
	 * of the tree until added.
	 */
	public LoginModuleType getLoginModule() throws Exception {
		if (loginModule != null)
			return loginModule;
		else {
			loginModule = objFact.createLoginModuleType();
			return loginModule;
		}
	}

	/**
	 * Builds a read-only view list of the configured JAAS modules for display; obtaining the list
	 * attaches an empty JAAS config if none exists.
	 */
	public List getLoginModules() throws Exception {
		List moduleView = new ArrayList();
		List moduleList = getJaasLoginConfig().getLoginModule();

		Iterator itr = moduleList.iterator();
		while (itr.hasNext()) {
			LoginModuleType module = (LoginModuleType) itr.next();
			// Each view carries the page object name, the class name, the control flag as its
			// string value, and the option list, which is passed through unchanged.
			moduleView.add(new LoginModuleView(getObjectName(), module
					.getLoginModuleClassname(), module.getControlFlag().value(),
					module.getOption()));
		}

		return moduleView;
	}

	/**
	 * Identity assertion element, parent of both the default and the custom identity assertion
	 * service.
	 */
	public IdentityAssertionType getIdassertion() throws Exception {
		if (idassertion != null)
			return idassertion;

		SecurityDomainType secDom = getSecurityDomain();
		if (!secDom.isSetIdentityAssertion()) {
			idassertion = objFact.createIdentityAssertionType();
			secDom.setIdentityAssertion(idassertion);
		} else {
			idassertion = secDom.getIdentityAssertion();
		}

		return idassertion;
	}

	/**
	 * Credential mapping element, parent of the default mapping service and of the list of custom
	 * mappings.
	 */
	public CredentialMappingType getCrdMapping() throws Exception {
		if (crdMapping != null)
			return crdMapping;

		SecurityDomainType secDom = getSecurityDomain();
		if (!secDom.isSetCredentialMapping()) {
			crdMapping = objFact.createCredentialMappingType();
			secDom.setCredentialMapping(crdMapping);
		} else {
			crdMapping = secDom.getCredentialMapping();
		}
		return crdMapping;
	}

	/**
	 * Credential verification element; the listeners for default and custom verification and the
	 * list and delete methods all reach it through this getter.
	 */
	public CredentialVerificationType getCrdVerifivation() throws Exception {
		if (crdVerification != null)
			return crdVerification;

		SecurityDomainType secDom = getSecurityDomain();
		if (!secDom.isSetCredentialVerification()) {
			crdVerification = objFact.createCredentialVerificationType();
			secDom.setCredentialVerification(crdVerification);
		} else {
			crdVerification = secDom.getCredentialVerification();
		}
		return crdVerification;
	}

	/**
	 * Repository service under authentication; its XML, database and custom children are kept
	 * mutually exclusive by the save listeners.
	 */
	public RepositoryServiceType getAuthenRespositoryService() throws Exception {
		if (authenRepositorySvc != null)
			return authenRepositorySvc;

		AuthenticationType authentication = this.getAuthentication();
		if (!authentication.isSetRepositoryService()) {
			authenRepositorySvc = objFact.createRepositoryServiceType();
			authentication.setRepositoryService(authenRepositorySvc);
		} else {
			authenRepositorySvc = authentication.getRepositoryService();
		}

		return authenRepositorySvc;
	}

	/**
	 * Authorization counterpart of the repository getter above; onAuthorizationJaccOk removes this
	 * element when JACC is chosen.
	 */
	public RepositoryServiceType getAuthoRespositoryService() throws Exception {
		if (authoRepositorySvc != null)
			return authoRepositorySvc;

		AuthorizationType authorization = this.getAuthorization();
		if (!authorization.isSetRepositoryService()) {
			authoRepositorySvc = objFact.createRepositoryServiceType();
			authorization.setRepositoryService(authoRepositorySvc);
		} else {
			authoRepositorySvc = authorization.getRepositoryService();
		}

		return authoRepositorySvc;
	}

	/**
	 * Custom authentication service element; it shares the newAuthenService cache with
	 * getAuthenCustomRepositoryService, which resolves the same element.
	 */
	public SecurityServiceType getCustomAuthentication() throws Exception {
		if (newAuthenService != null)
			return newAuthenService;

		AuthenticationType authentication = this.getAuthentication();
		if (!authentication.isSetCustomAuthenticationService()) {
			newAuthenService = objFact.createSecurityServiceType();
			authentication.setCustomAuthenticationService(newAuthenService);
		} else {
			newAuthenService = authentication.getCustomAuthenticationService();
		}

		return newAuthenService;
	}

	/**
	 * Custom authorization service element, cached in newAuthoService.
	 */
	public SecurityServiceType getCustomAuthorization() throws Exception {
		if (newAuthoService != null)
			return newAuthoService;

		AuthorizationType authorization = this.getAuthorization();
		if (!authorization.isSetCustomAuthorizationService()) {
			newAuthoService = objFact.createSecurityServiceType();
			authorization.setCustomAuthorizationService(newAuthoService);
		} else {
			newAuthoService = authorization.getCustomAuthorizationService();
		}

		return newAuthoService;
	}

	/**
	 * XML file repository under the authentication repository service; calling it attaches an
	 * empty one if absent, which the other repository forms remove again when they save.
	 */
	public XmlFileRepositoryType getAuthenXmlFileRepository() throws Exception {
		if (authenXmlFileRepository != null)
			return authenXmlFileRepository;

		RepositoryServiceType repository = this.getAuthenRespositoryService();
		if (!repository.isSetXmlFileRepository()) {
			authenXmlFileRepository = objFact.createXmlFileRepositoryType();
			repository.setXmlFileRepository(authenXmlFileRepository);
		} else {
			authenXmlFileRepository = repository.getXmlFileRepository();
		}

		return authenXmlFileRepository;
	}

	/**
	 * Authorization counterpart of getAuthenXmlFileRepository.
	 */
	public XmlFileRepositoryType getAuthoXmlFileRepository() throws Exception {
		if (authoXmlFileRepository != null)
			return authoXmlFileRepository;

		RepositoryServiceType repository = this.getAuthoRespositoryService();
		if (!repository.isSetXmlFileRepository()) {
			authoXmlFileRepository = objFact.createXmlFileRepositoryType();
			repository.setXmlFileRepository(authoXmlFileRepository);
		} else {
			authoXmlFileRepository = repository.getXmlFileRepository();
		}

		return authoXmlFileRepository;
	}

	/**
	 * Database repository under the authentication repository service, cached in
	 * authenDbRepository; getAuthenDbConfig and getAuthenDatasourceExportName also write that
	 * field.
	 */
	public DatabaseRepositoryType getAuthenDatabaseRepository() throws Exception {
		if (authenDbRepository != null)
			return authenDbRepository;

		RepositoryServiceType repository = this.getAuthenRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authenDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authenDbRepository);
		} else {
			authenDbRepository = repository.getDatabaseRepository();
		}

		return authenDbRepository;
	}

	/**
	 * Custom repository under the authentication repository service, created empty when absent.
	 */
	public SecurityServiceType getAuthenCustomRepository() throws Exception {
		if (authenCustomRepository != null)
			return authenCustomRepository;

		RepositoryServiceType repository = this.getAuthenRespositoryService();
		if (!repository.isSetCustomRepository()) {
			authenCustomRepository = objFact.createSecurityServiceType();
			repository.setCustomRepository(authenCustomRepository);
		} else {
			authenCustomRepository = repository.getCustomRepository();
		}

		return authenCustomRepository;
	}

	/**
	 * Returns the JDBC driver config of the authentication database repository, creating the
	 * repository and the config as needed, and leaves authenDbRepository pointing at the
	 * repository used.
	 */
	public DbdriverConfigType getAuthenDbConfig() throws Exception {
		// Fast path only when the repository is already cached and already has a driver config; a
		// cached repository without a config falls through to the full lookup below.
		if ((authenDbRepository != null) && authenDbRepository.isSetDbdriverConfig())
			return authenDbRepository.getDbdriverConfig();

		// Example: with no database repository, the first branch attaches a new one and then a new
		// driver config, and returns that config; with a repository that lacks a config, the
		// second branch reuses the repository and attaches a config.
		RepositoryServiceType repository = this.getAuthenRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authenDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authenDbRepository);

			if (!authenDbRepository.isSetDbdriverConfig()) {
				authenDbConfig = objFact.createDbdriverConfigType();
				authenDbRepository.setDbdriverConfig(authenDbConfig);
				return authenDbConfig;
			}
			return authenDbRepository.getDbdriverConfig();
		} else {
			authenDbRepository = repository.getDatabaseRepository();

			if (!authenDbRepository.isSetDbdriverConfig()) {
				authenDbConfig = objFact.createDbdriverConfigType();
				authenDbRepository.setDbdriverConfig(authenDbConfig);
				return authenDbConfig;
			}
			return authenDbRepository.getDbdriverConfig();
		}
	}

	/**
	 * Returns the data-source export name of the authentication database repository; it attaches
	 * an empty database repository when none exists, and in that case returns whatever an unset
	 * name reads as.
	 */
	public String getAuthenDatasourceExportName() throws Exception {
		// The cached path is taken only when the name is already set; otherwise the repository is
		// re-resolved from the tree.
		if ((authenDbRepository != null) && authenDbRepository.isSetDatasourceExportName())
			return authenDbRepository.getDatasourceExportName();

		RepositoryServiceType repository = this.getAuthenRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authenDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authenDbRepository);
		} else {
			authenDbRepository = repository.getDatabaseRepository();
		}
		return authenDbRepository.getDatasourceExportName();
	}

	/**
	 * Authorization database repository, cached in authoDbRepository, which getAuthoDbConfig and
	 * getAuthoDatasourceExportName also assign.
	 */
	public DatabaseRepositoryType getAuthoDatabaseRepository() throws Exception {
		if (authoDbRepository != null)
			return authoDbRepository;

		RepositoryServiceType repository = this.getAuthoRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authoDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authoDbRepository);
		} else {
			authoDbRepository = repository.getDatabaseRepository();
		}

		return authoDbRepository;
	}

	/**
	 * Custom repository under the authorization repository service.
	 */
	public SecurityServiceType getAuthoCustomRepository() throws Exception {
		if (authoCustomRepository != null)
			return authoCustomRepository;

		RepositoryServiceType repository = this.getAuthoRespositoryService();
		if (!repository.isSetCustomRepository()) {
			authoCustomRepository = objFact.createSecurityServiceType();
			repository.setCustomRepository(authoCustomRepository);
		} else {
			authoCustomRepository = repository.getCustomRepository();
		}

		return authoCustomRepository;
	}

	/**
	 * Same element and the same newAuthenService cache as getCustomAuthentication, so whichever
	 * getter runs first decides the cached instance for the request.
	 */
	public SecurityServiceType getAuthenCustomRepositoryService() throws Exception {
		if (newAuthenService != null)
			return newAuthenService;

		AuthenticationType authentication = this.getAuthentication();
		if (!authentication.isSetCustomAuthenticationService()) {
			newAuthenService = objFact.createSecurityServiceType();
			authentication.setCustomAuthenticationService(newAuthenService);
		} else {
			newAuthenService = authentication.getCustomAuthenticationService();
		}

		return newAuthenService;
	}

	/**
	 * Same element and the same newAuthoService cache as getCustomAuthorization.
	 */
	public SecurityServiceType getAuthoCustomRepositoryService() throws Exception {
		if (newAuthoService != null)
			return newAuthoService;

		AuthorizationType authorization = this.getAuthorization();
		if (!authorization.isSetCustomAuthorizationService()) {
			newAuthoService = objFact.createSecurityServiceType();
			authorization.setCustomAuthorizationService(newAuthoService);
		} else {
			newAuthoService = authorization.getCustomAuthorizationService();
		}

		return newAuthoService;
	}

	/**
	 * Config file of the authentication XML repository; resolving it also ensures the XML
	 * repository and the repository service exist.
	 */
	public ConfigFileType getAuthenConfigFile() throws Exception {
		if (authenConfigFile != null)
			return authenConfigFile;

		XmlFileRepositoryType xml = this.getAuthenXmlFileRepository();
		if (!xml.isSetConfigFile()) {
			authenConfigFile = objFact.createConfigFileType();
			xml.setConfigFile(authenConfigFile);
		} else {
			authenConfigFile = xml.getConfigFile();
		}

		return authenConfigFile;
	}

	/**
	 * Config file of the authorization XML repository.
	 */
	public ConfigFileType getAuthoConfigFile() throws Exception {
		if (authoConfigFile != null)
			return authoConfigFile;

		XmlFileRepositoryType xml = this.getAuthoXmlFileRepository();
		if (!xml.isSetConfigFile()) {
			authoConfigFile = objFact.createConfigFileType();
			xml.setConfigFile(authoConfigFile);
		} else {
			authoConfigFile = xml.getConfigFile();
		}

		return authoConfigFile;
	}

	/**
	 * JAAS login config under the login service, created and attached if absent; it is removed
	 * again by onCustomLoginOk and when its last module is deleted.
	 */
	public JaasLoginConfigType getJaasLoginConfig() throws Exception {
		if (jaasLoginConfig != null)
			return jaasLoginConfig;

		LoginServiceType login = this.getLoginService();
		if (!login.isSetJaasLoginConfig()) {
			jaasLoginConfig = objFact.createJaasLoginConfigType();
			login.setJaasLoginConfig(jaasLoginConfig);
		} else {
			jaasLoginConfig = login.getJaasLoginConfig();
		}
		return this.jaasLoginConfig;
	}

	/**
	 * Custom login service under the login service element.
	 */
	public SecurityServiceType getCustomLoginService() throws Exception {
		if (customLoginService != null)
			return customLoginService;

		LoginServiceType login = this.getLoginService();
		if (!login.isSetCustomLoginService()) {
			customLoginService = objFact.createSecurityServiceType();
			login.setCustomLoginService(customLoginService);
		} else {
			customLoginService = login.getCustomLoginService();
		}

		return customLoginService;
	}

	/**
	 * Default identity assertion service; the X.509 assertion and its config file and user mappers
	 * are reached through it.
	 */
	public DefaultIdentityAssertionType getDefaultIdAssertion() throws Exception {
		if (defIdAssertion != null)
			return defIdAssertion;

		IdentityAssertionType id = this.getIdassertion();
		if (!id.isSetDefaultIdentityAssertionService()) {
			defIdAssertion = objFact.createDefaultIdentityAssertionType();
			id.setDefaultIdentityAssertionService(defIdAssertion);
		} else {
			defIdAssertion = id.getDefaultIdentityAssertionService();
		}

		return defIdAssertion;
	}

	/**
	 * X.509 identity assertion under the default service; resolving it creates the default
	 * identity assertion service too.
	 */
	public X509IdentityAssertionType getX509Id() throws Exception {
		if (x509IdAssertion != null)
			return x509IdAssertion;

		DefaultIdentityAssertionType defId = this.getDefaultIdAssertion();
		if (!defId.isSetX509IdentityAssertion()) {
			x509IdAssertion = objFact.createX509IdentityAssertionType();
			defId.setX509IdentityAssertion(x509IdAssertion);
		} else {
			x509IdAssertion = defId.getX509IdentityAssertion();
		}

		return x509IdAssertion;
	}

	/**
	 * Config file of the X.509 identity assertion.
	 */
	public ConfigFileType getIdConfigFile() throws Exception {
		if (idConfigFile != null)
			return idConfigFile;

		X509IdentityAssertionType x509 = this.getX509Id();
		if (!x509.isSetConfigFile()) {
			idConfigFile = objFact.createConfigFileType();
			x509.setConfigFile(idConfigFile);
		} else {
			idConfigFile = x509.getConfigFile();
		}

		return idConfigFile;
	}

	/**
	 * Default user mapper of the X.509 assertion; onIdentityAssertionCustomUserOk removes it.
	 */
	public DefaultUserMapperType getDefUserMapper() throws Exception {
		if (defUserMapper != null)
			return defUserMapper;

		X509IdentityAssertionType x509 = this.getX509Id();
		if (!x509.isSetDefaultUserMapper()) {
			defUserMapper = objFact.createDefaultUserMapperType();
			x509.setDefaultUserMapper(defUserMapper);
		} else {
			defUserMapper = x509.getDefaultUserMapper();
		}

		return defUserMapper;
	}

	/**
	 * Custom user mapper of the X.509 assertion; onIdentityAssertionDefaultUserOk removes it.
	 */
	public CustomPropertyType getCustUserMapper() throws Exception {
		if (custUserMapper != null)
			return custUserMapper;

		X509IdentityAssertionType x509 = this.getX509Id();
		if (!x509.isSetCustomUserMapper()) {
			custUserMapper = objFact.createCustomPropertyType();
			x509.setCustomUserMapper(custUserMapper);
		} else {
			custUserMapper = x509.getCustomUserMapper();
		}

		return custUserMapper;
	}

	/**
	 * Custom identity assertion service; the default-side identity forms remove it when they save.
	 */
	public SecurityServiceType getCustomIdAssertion() throws Exception {
		if (custIdAssertion != null)
			return custIdAssertion;

		IdentityAssertionType id = this.getIdassertion();
		if (!id.isSetCustomIdentityAssertionService()) {
			custIdAssertion = objFact.createSecurityServiceType();
			id.setCustomIdentityAssertionService(custIdAssertion);
		} else {
			custIdAssertion = id.getCustomIdentityAssertionService();
		}

		return custIdAssertion;
	}

	/**
	 * Default credential mapping service under credential mapping.
	 */
	public DefaultCredentialMappingServiceType getDefCrdMapping() throws Exception {
		if (defCrdMapping != null)
			return defCrdMapping;

		CredentialMappingType crd = this.getCrdMapping();
		if (!crd.isSetDefaultCredentialMappingService()) {
			defCrdMapping = objFact.createDefaultCredentialMappingServiceType();
			crd.setDefaultCredentialMappingService(defCrdMapping);
		} else {
			defCrdMapping = crd.getDefaultCredentialMappingService();
		}

		return defCrdMapping;
	}

	/**
	 * X.509 credential mapping under the default mapping service.
	 */
	public X509CredentialMappingType getX509CredentialMapping() throws Exception {
		if (x509CrdMapping != null)
			return x509CrdMapping;

		DefaultCredentialMappingServiceType defCrd = this.getDefCrdMapping();
		if (!defCrd.isSetX509CredentialMapping()) {
			x509CrdMapping = objFact.createX509CredentialMappingType();
			defCrd.setX509CredentialMapping(x509CrdMapping);
		} else {
			x509CrdMapping = defCrd.getX509CredentialMapping();
		}

		return x509CrdMapping;
	}

	/**
	 * Builds display views for the custom credential mappings; the null check covers the case
	 * where the list getter returns null.
	 */
	public List getCustomCredentialMappingList() throws Exception {
		List customCredentialMappingList = new ArrayList();
		List customCreMapList = this.getCrdMapping().getCustomCredentialMappingService();
		if (customCreMapList != null) {
			Iterator iter = customCreMapList.iterator();
			while (iter.hasNext()) {
				SecurityServiceType customCreMap = (SecurityServiceType) iter.next();
				customCredentialMappingList.add(new ServiceView(getObjectName(), customCreMap
						.getClassname(), customCreMap.getProperty()));
			}
		}
		return customCredentialMappingList;
	}

	/**
	 * Unlike the tree getters, this returns a detached template that is never attached;
	 * onCredentialMappingCustomOk adds a clone of it to the list.
	 */
	public SecurityServiceType getCustomCredentialMapping() throws Exception {
		if (custCrdMapping != null)
			return custCrdMapping;

		custCrdMapping = objFact.createSecurityServiceType();
		return custCrdMapping;
	}

	/**
	 * Default credential verification service; onCredentialVerificationDefaultOk decides which of
	 * its two empty-typed children is present.
	 */
	public DefaultCredentialVerificationServiceType getDefCrdVerification() throws Exception {
		if (defCrdVerification != null)
			return defCrdVerification;

		CredentialVerificationType crd = this.getCrdVerifivation();
		if (!crd.isSetDefaultCredentialVerificationService()) {
			defCrdVerification = objFact.createDefaultCredentialVerificationServiceType();
			crd.setDefaultCredentialVerificationService(defCrdVerification);
		} else {
			defCrdVerification = crd.getDefaultCredentialVerificationService();
		}

		return defCrdVerification;
	}

	/**
	 * Display views for custom credential verification services, built like the mapping list.
	 */
	public List getCustomCredentialVerificationList() throws Exception {
		List customCredentialVerificationList = new ArrayList();
		List customCreVeriList = this.getCrdVerifivation().getCustomCredentialVerificationService();
		if (customCreVeriList != null) {
			Iterator iter = customCreVeriList.iterator();
			while (iter.hasNext()) {
				SecurityServiceType customCreVer = (SecurityServiceType) iter.next();
				customCredentialVerificationList.add(new ServiceView(getObjectName(), customCreVer
						.getClassname(), customCreVer.getProperty()));
			}
		}
		return customCredentialVerificationList;
	}

	/**
	 * Detached template for a new custom verification service.
	 */
	public SecurityServiceType getCustomCredentialVerification() throws Exception {
		if (custCrdVerification != null)
			return custCrdVerification;

		// Called only for its side effect of attaching the credential verification element if it
		// is missing.
		this.getCrdVerifivation();
		custCrdVerification = objFact.createSecurityServiceType();

		return custCrdVerification;

	}

	/**
	 * Audit element of the domain, parent of the default audit service and the custom audit list.
	 */
	public AuditType getAudit() throws Exception {
		if (audit != null)
			return audit;

		SecurityDomainType secDom = this.getSecurityDomain();
		if (!secDom.isSetAudit()) {
			audit = objFact.createAuditType();
			secDom.setAudit(audit);
		} else {
			audit = secDom.getAudit();
		}
		return audit;
	}

	/**
	 * Default audit service, created under the audit element when absent.
	 */
	public DefaultAuditServiceType getDefaultAudit() throws Exception {
		if (defaultAudit != null)
			return defaultAudit;

		AuditType audit = this.getAudit();
		if (!audit.isSetDefaultAuditService()) {
			defaultAudit = objFact.createDefaultAuditServiceType();
			audit.setDefaultAuditService(defaultAudit);
		} else {
			defaultAudit = audit.getDefaultAuditService();
		}

		return defaultAudit;
	}

	/**
	 * Config file of the default audit service.
	 */
	public ConfigFileType getDefAuditCfgFile() throws Exception {
		if (defAuditCfgFile != null)
			return defAuditCfgFile;

		DefaultAuditServiceType defAudit = this.getDefaultAudit();
		if (!defAudit.isSetConfigFile()) {
			defAuditCfgFile = objFact.createConfigFileType();
			defAudit.setConfigFile(defAuditCfgFile);
		} else {
			defAuditCfgFile = defAudit.getConfigFile();
		}

		return defAuditCfgFile;
	}

	/**
	 * Display views for the custom audit services.
	 */
	public List getCustomAuditList() throws Exception {
		List customAudits = new ArrayList();
		List customAuditsList = this.getAudit().getCustomAuditService();
		if (customAuditsList != null) {
			Iterator iter = customAuditsList.iterator();

			while (iter.hasNext()) {
				SecurityServiceType audit = (SecurityServiceType) iter.next();
				customAudits.add(new ServiceView(getObjectName(), audit.getClassname(), audit
						.getProperty()));
			}
		}
		return customAudits;
	}

	/**
	 * Detached template for a new custom audit; calling getAudit first ensures the audit element
	 * exists before the form is shown.
	 */
	public SecurityServiceType getCustomAudit() throws Exception {
		if (customAudit != null)
			return customAudit;

		this.getAudit();
		customAudit = objFact.createSecurityServiceType();
		return customAudit;
	}

	/**
	 * Detached template for a domain-level custom service; unlike the other templates, resolving
	 * it does not touch the tree.
	 */
	public SecurityServiceType getSecurityDomainCustomService() throws Exception {
		if (customService != null)
			return customService;
		else {
			customService = objFact.createSecurityServiceType();
			return customService;
		}
	}

	/**
	 * Display views for the domain-level custom services, each built from its class name and
	 * property list.
	 */
	public List getCustomServices() throws Exception {
		List serviceView = new ArrayList();
		List serviceList = this.getSecurityDomain().getCustomService();

		if (serviceList != null) {
			Iterator itr = serviceList.iterator();

			while (itr.hasNext()) {
				SecurityServiceType service = (SecurityServiceType) itr.next();
				serviceView.add(new ServiceView(getObjectName(), service.getClassname(), service
						.getProperty()));
			}
		}

		return serviceView;
	}

	/**
	 * Flattens the properties of all domain custom services into name/value option views; example:
	 * two services with 2 and 1 properties give a list of 3 options, in service order.
	 */
	public List getOptionList() throws Exception {
		List optionView = new ArrayList();

		List serviceList = getCustomServices();
		Iterator itr = serviceList.iterator();
		while (itr.hasNext()) {
			ServiceView service = (ServiceView) itr.next();
			List property = service.getProperty();

			Iterator ipro = property.iterator();
			while (ipro.hasNext()) {
				SecurityServicePropertyType pro = (SecurityServicePropertyType) ipro.next();
				optionView.add(new OptionView(pro.getName(), pro.getValue()));
			}
		}

		return optionView;
	}

	/**
	 * Saves whatever the cipher algorithm form has already bound into the tree; no element is
	 * pruned here.
	 */
	public void onCipherAlgorithmOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("cipherAlgorithmForm");
		// Validation errors leave the tree untouched in this listener and the form shows its
		// errors.
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			// The form has already written its values into the cached tree nodes, so this call
			// only needs the request cycle.
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			// Posts the localized success message for this request cycle through the Explosive
			// object.
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			// LockException is unchecked, since this listener declares no exceptions, and is
			// rethrown so the generic handler below does not turn it into a form error.
			throw e;
		} catch (Exception e) {
			// Any other failure is attached to the form instead of escaping the request.
			form.setFail(e);
		}
	}

	/**
	 * Same save-only flow as the cipher form, for the cache form.
	 */
	public void onCacheOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("cacheForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Same save-only flow, for the keystore form.
	 */
	public void onKeystoreOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("keystoreForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the XML file repository for authentication: it drops the domain's custom services
	 * and the database and custom repositories, so only the XML repository remains under the
	 * repository service.
	 */
	public void onAuthenXmlOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("authen_xml_repositoryForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			// Standard and domain-level custom services cannot coexist; this unset appears in most
			// standard-service listeners.
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthenRespositoryService();
			// Setting the child to null removes it from the tree, so the marshalled descriptor
			// carries a single repository kind.
			if (repository.isSetDatabaseRepository()) {
				repository.setDatabaseRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Export-name variant of the database repository. The XML and custom repositories are removed,
	 * and so is the driver config, because the export name replaces it.
	 */
	public void onAuthenExportOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("authen_exportForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthenRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}

			// Resolving the database repository here also creates it if the form had not, so the
			// export name is saved under an existing element.
			DatabaseRepositoryType dbRepository = this
					.getAuthenDatabaseRepository();
			if (dbRepository.isSetDbdriverConfig()) {
				dbRepository.setDbdriverConfig(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Authorization counterpart of onAuthenExportOk; it additionally clears the JACC element,
	 * because JACC and an authorization repository are kept apart.
	 */
	public void onAuthoExportOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("autho_exportForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthoRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}

			DatabaseRepositoryType dbRepository = this
					.getAuthoDatabaseRepository();
			if (dbRepository.isSetDbdriverConfig()) {
				dbRepository.setDbdriverConfig(null);
			}
			// onAuthorizationJaccOk removes the repository service when JACC is enabled, and the
			// authorization repository listeners remove JACC; this line is the second half of that
			// rule.
			this.getAuthorization().setJaccService(null);
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the driver-config database repository for authentication: XML and custom
	 * repositories are removed, as is any export name, since the two database variants cannot
	 * coexist.
	 */
	public void onAuthenDbOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("authen_db_configForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthenRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}

			DatabaseRepositoryType dbRepository = this
					.getAuthenDatabaseRepository();
			if (dbRepository.isSetDatasourceExportName()) {
				dbRepository.setDatasourceExportName(null);
			}
			// Called for its side effect: it guarantees that a driver config element exists under
			// the database repository before saving, even if the form bound nothing to it.
			this.getAuthenDbConfig();

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the custom authentication repository; the XML and database repositories are removed.
	 */
	public void onAuthenticationCustomRepositoryOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("authen_custom_repositoryForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthenRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetDatabaseRepository()) {
				repository.setDatabaseRepository(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the authentication cache form after dropping the domain custom services; no repository
	 * element is changed.
	 */
	public void onAuthenticationCacheOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("authentication_cacheForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the custom authentication service already bound by the form, after dropping the domain
	 * custom services.
	 */
	public void onCustomAuthenticationOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_authenticationForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Removes the custom authentication service from the tree.
	 */
	public void onCustomAuthenticationReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_authenticationForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			// Runs before the cache is nulled; the cached field would otherwise keep returning the
			// detached element for the rest of the request.
			this.getAuthentication().setCustomAuthenticationService(null);
			newAuthenService = null;

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the XML repository for authorization; database and custom repositories and the JACC
	 * element are removed.
	 */
	public void onAuthoXmlOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("autho_xml_repositoryForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthoRespositoryService();
			if (repository.isSetDatabaseRepository()) {
				repository.setDatabaseRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}

			this.getAuthorization().setJaccService(null);

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the driver-config database repository for authorization, mirroring onAuthenDbOk, and
	 * also clears JACC.
	 */
	public void onAuthoDbOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("autho_db_configForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthoRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetCustomRepository()) {
				repository.setCustomRepository(null);
			}

			DatabaseRepositoryType dbRepository = this
					.getAuthoDatabaseRepository();
			if (dbRepository.isSetDatasourceExportName()) {
				dbRepository.setDatasourceExportName(null);
			}
			this.getAuthorization().setJaccService(null);
			// Ensures a driver config exists under the authorization database repository before
			// saving.
			this.getAuthoDbConfig();
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the custom authorization repository; the XML and database repositories and JACC are
	 * removed.
	 */
	public void onAuthorizationCustomRepositoryOk(IRequestCycle cycle) {

		JEUSForm2 form = (JEUSForm2) getComponent("autho_custom_repositoryForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			RepositoryServiceType repository = this
					.getAuthoRespositoryService();
			if (repository.isSetXmlFileRepository()) {
				repository.setXmlFileRepository(null);
			}
			if (repository.isSetDatabaseRepository()) {
				repository.setDatabaseRepository(null);
			}

			this.getAuthorization().setJaccService(null);

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Applies the JACC checkbox: the JACC element is first removed, then re-added as an empty
	 * element only when useJacc is true.
	 */
	public void onAuthorizationJaccOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("authorization_jaccForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			AuthorizationType autho = this.getAuthorization();
			if (autho.isSetJaccService()) {
				autho.setJaccService(null);
			}

			// Example: with useJacc true, authorization ends with an empty JACC element and no
			// repository service; with useJacc false, it ends with no JACC element and the
			// repository service untouched.
			if (isUseJacc()) {
				autho.setJaccService(objFact.createEmptyType());

				// The repository service is dropped because a JACC-based authorization does not
				// keep one here.
				autho.setRepositoryService(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the authorization cache form after dropping the domain custom services.
	 */
	public void onAuthorizationCacheOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("authorization_cacheForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the custom authorization service bound by the form.
	 */
	public void onCustomAuthorizationOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_authorizationForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Removes the custom authorization service and clears its cache, as
	 * onCustomAuthenticationReset does for authentication.
	 */
	public void onCustomAuthorizationReset(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_authorizationForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			this.getAuthorization().setCustomAuthorizationService(null);
			newAuthoService = null;

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the JAAS handler settings and removes the custom login service, since JAAS and custom
	 * login cannot coexist.
	 */
	public void onJaasHandlerOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("jaas_handlerForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			LoginServiceType loginService = this.getLoginService();
			loginService.setCustomLoginService(null);

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Appends the form-bound loginModule template itself, not a copy, to the JAAS module list, and
	 * removes any custom login service.
	 */
	public void onJaasLoginModuleAddOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("jaas_login_module_addForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			JaasLoginConfigType jaas = this.getJaasLoginConfig();
			jaas.getLoginModule().add(loginModule);

			LoginServiceType loginService = this.getLoginService();
			loginService.setCustomLoginService(null);

			super.marshallJaxbInstance(cycle);
			// Cleared only after a successful save, so a later getLoginModule call returns a new
			// empty module and the one just added is no longer shared with the form; after a
			// failure, the form keeps the entered values.
			loginModule = null;
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Authorization counterpart of getAuthenDbConfig, with the same create-as-needed branches and
	 * the same fast path.
	 */
	public DbdriverConfigType getAuthoDbConfig() throws Exception {
		if ((authoDbRepository != null) && authoDbRepository.isSetDbdriverConfig())
			return authoDbRepository.getDbdriverConfig();

		RepositoryServiceType repository = this.getAuthoRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authoDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authoDbRepository);

			if (!authoDbRepository.isSetDbdriverConfig()) {
				authoDbConfig = objFact.createDbdriverConfigType();
				authoDbRepository.setDbdriverConfig(authoDbConfig);
				return authoDbConfig;
			}
			return authoDbRepository.getDbdriverConfig();
		} else {
			authoDbRepository = repository.getDatabaseRepository();

			if (!authoDbRepository.isSetDbdriverConfig()) {
				authoDbConfig = objFact.createDbdriverConfigType();
				authoDbRepository.setDbdriverConfig(authoDbConfig);
				return authoDbConfig;
			}
			return authoDbRepository.getDbdriverConfig();
		}
	}

	/**
	 * Authorization counterpart of getAuthenDatasourceExportName.
	 */
	public String getAuthoDatasourceExportName() throws Exception {
		if ((authoDbRepository != null) && authoDbRepository.isSetDatasourceExportName())
			return authoDbRepository.getDatasourceExportName();

		RepositoryServiceType repository = this.getAuthoRespositoryService();
		if (!repository.isSetDatabaseRepository()) {
			authoDbRepository = objFact.createDatabaseRepositoryType();
			repository.setDatabaseRepository(authoDbRepository);
		} else {
			authoDbRepository = repository.getDatabaseRepository();
		}
		return authoDbRepository.getDatasourceExportName();
	}

	/**
	 * Deletes the JAAS module whose class name is the first listener parameter; a missing or empty
	 * parameter array does nothing.
	 */
	public void onJaasLoginModuleDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		// No form is involved here, so a missing parameter simply ends the request without a
		// message.
		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List moduleList = this.getJaasLoginConfig().getLoginModule();

			Iterator itr = moduleList.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				LoginModuleType module = (LoginModuleType) itr.next();
				// Only the first matching module is removed; the loop breaks right after, so
				// modifying the list while iterating does not reach the iterator again.
				if (module.getLoginModuleClassname().equals(className)) {
					moduleList.remove(module);
					// When the last module goes, the whole JAAS config element is removed so that
					// no empty config is saved.
					if ((moduleList == null) || moduleList.isEmpty()) {

						this.getLoginService().setJaasLoginConfig(null);
					}
					// Saving happens only on a match; an unknown class name changes nothing and
					// posts no message.
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Saves the custom login service and removes the JAAS login config, keeping the two login
	 * options exclusive.
	 */
	public void onCustomLoginOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_loginForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			LoginServiceType login = this.getLoginService();
			if (login.isSetJaasLoginConfig()) {
				login.setJaasLoginConfig(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the X.509 config file form and removes any custom identity assertion service, so the
	 * default-side assertion is the one stored.
	 */
	public void onIdentityAssertionConfigFileOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("identity_assertion_config_fileForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			IdentityAssertionType id = this.getIdassertion();
			if (id.isSetCustomIdentityAssertionService()) {
				id.setCustomIdentityAssertionService(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the default user mapper: the custom user mapper and the custom identity assertion
	 * service are removed.
	 */
	public void onIdentityAssertionDefaultUserOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("identity_assertion_default_userForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			X509IdentityAssertionType x509 = this.getX509Id();
			if (x509.isSetCustomUserMapper()) {
				x509.setCustomUserMapper(null);
			}

			IdentityAssertionType id = this.getIdassertion();
			if (id.isSetCustomIdentityAssertionService()) {
				id.setCustomIdentityAssertionService(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the custom user mapper: the default user mapper and the custom identity assertion
	 * service are removed.
	 */
	public void onIdentityAssertionCustomUserOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("identity_assertion_custom_userForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			X509IdentityAssertionType x509 = this.getX509Id();
			if (x509.isSetDefaultUserMapper()) {
				x509.setDefaultUserMapper(null);
			}

			IdentityAssertionType id = this.getIdassertion();
			if (id.isSetCustomIdentityAssertionService()){
				id.setCustomIdentityAssertionService(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Chooses the custom identity assertion service and removes the whole default identity
	 * assertion service, including its X.509 part.
	 */
	public void onIdentityAssertionCustomOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("identity_assertion_customForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			IdentityAssertionType id = this.getIdassertion();
			if (id.isSetDefaultIdentityAssertionService()) {
				id.setDefaultIdentityAssertionService(null);
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the default credential mapping form after dropping the domain custom services.
	 */
	public void onCredentialMappingDefaultOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("credential_mapping_defaultForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {

			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Appends a clone of the custCrdMapping template to the custom mapping list, then empties the
	 * template.
	 */
	public void onCredentialMappingCustomOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("credential_mapping_customForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}
			// Cloning lets the same template object stay bound to the form while the list keeps
			// its own copy.
			this.getCrdMapping().getCustomCredentialMappingService().add(this.custCrdMapping.cloneSecurityServiceType());

			super.marshallJaxbInstance(cycle);
			// The template is emptied only after a successful save, so after a failure the form
			// still shows the entered class name and properties.
			custCrdMapping.setClassname(null);
			custCrdMapping.unsetProperty();
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Applies the chosen default verification type; example: "passwordVerification" removes the
	 * certificate element and adds an empty password element, and "jeusCertificateVerification"
	 * does the reverse.
	 */
	public void onCredentialVerificationDefaultOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("credential_verification_defaultForm");
		if (form.hasFieldErrors()) {
			return;
		}
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			CredentialVerificationType crd = this.getCrdVerifivation();
			DefaultCredentialVerificationServiceType defCrd = this
					.getDefCrdVerification();
			// The type comes from the abstract verificationType property, which the form sets.
			String type = this.getVerificationType();
			if (type.equals("passwordVerification")) {
				defCrd.setJeusCertificateVerification(null);
				defCrd.setPasswordVerification(objFact.createEmptyType());
			} else if (type.equals("jeusCertificateVerification")) {
				defCrd.setPasswordVerification(null);
				defCrd.setJeusCertificateVerification(objFact.createEmptyType());
			} else if (type.equals("none")) {
				crd.setDefaultCredentialVerificationService(null);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Appends a clone of the custom verification template to the list, then empties the template
	 * after saving.
	 */
	public void onCredentialVerificationCustomOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("credential_verification_customForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			this.getCrdVerifivation().getCustomCredentialVerificationService()
					.add(this.custCrdVerification.cloneSecurityServiceType());

			super.marshallJaxbInstance(cycle);
			custCrdVerification.setClassname(null);
			custCrdVerification.unsetProperty();
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the default audit form after dropping the domain custom services.
	 */
	public void onDefaultAuditOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("default_audit_serviceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}


	/**
	 * Appends a clone of the custom audit template, then empties the template before saving, so
	 * after a failed save the form no longer shows the entered values.
	 */
	public void onCustomAuditOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_audit_serviceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			this.getAudit().getCustomAuditService().add(
					this.customAudit.cloneSecurityServiceType());
			this.customAudit.setClassname(null);
			this.customAudit.unsetProperty();
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Adds a domain-level custom service and removes all eight standard service elements from the
	 * domain, leaving the custom service list as its only security configuration.
	 */
	public void onCustomAddOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("customServiceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType dom = this.getSecurityDomain();

			// The cached fields still reference the removed nodes until pageDetached clears them
			// at the end of the request.
			dom.setAuthentication(null);
			dom.setAuthorization(null);
			dom.setLogin(null);
			dom.setIdentityAssertion(null);
			dom.setCredentialMapping(null);
			dom.setCredentialVerification(null);
			dom.setAudit(null);
			dom.setSubjectValidation(null);

			// The verification type is cleared as well, so the verification form does not carry
			// the old choice forward.
			this.setVerificationType(null);
			// A clone is added so the customService template can be emptied for the next entry.
			dom.getCustomService().add(
					this.customService.cloneSecurityServiceType());

			super.marshallJaxbInstance(cycle);
			customService.setClassname(null);
			customService.unsetProperty();

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Deletes the first domain custom service whose class name matches the listener parameter,
	 * unsetting the list when it becomes empty, and saves only on a match.
	 */
	public void onCustomDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List serviceList = this.getSecurityDomain().getCustomService();

			Iterator itr = serviceList.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				SecurityServiceType service = (SecurityServiceType) itr.next();
				if (service.getClassname().equals(className)) {
					serviceList.remove(service);
					if ((serviceList == null) || serviceList.isEmpty()) {

						this.getSecurityDomain().unsetCustomService();
					}
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Deletes a custom credential mapping by class name; it follows the same first-match,
	 * unset-when-empty and save-on-match flow as the other delete listeners.
	 */
	public void onCustomCreMapDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List customCrdMapList = this.getCrdMapping()
					.getCustomCredentialMappingService();

			Iterator itr = customCrdMapList.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				SecurityServiceType mapping = (SecurityServiceType) itr.next();
				if (mapping.getClassname().equals(className)) {
					customCrdMapList.remove(mapping);
					if ((customCrdMapList == null) || customCrdMapList.isEmpty()) {

						// Unsetting the empty list keeps an empty custom mapping element out of
						// the saved descriptor.
						this.getCrdMapping().unsetCustomCredentialMappingService();
					}
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Deletes a custom credential verification service by class name, with the same flow as
	 * onCustomCreMapDeleteOk.
	 */
	public void onCustomCrdVarDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List customCrdVarifiList = this.getCrdVerifivation()
					.getCustomCredentialVerificationService();

			Iterator itr = customCrdVarifiList.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				SecurityServiceType varification = (SecurityServiceType) itr
						.next();
				if (varification.getClassname().equals(className)) {
					customCrdVarifiList.remove(varification);
					if ((customCrdVarifiList == null)
							|| customCrdVarifiList.isEmpty()) {

						this.getCrdVerifivation().unsetCustomCredentialVerificationService();
					}
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Deletes a custom audit service by class name, unsetting the list when the last one goes.
	 */
	public void onAuditDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List customAudits = this.getAudit().getCustomAuditService();

			Iterator itr = customAudits.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				SecurityServiceType audit = (SecurityServiceType) itr.next();
				if (audit.getClassname().equals(className)) {
					customAudits.remove(audit);
					if ((customAudits == null) || customAudits.isEmpty()) {

						this.getAudit().unsetCustomAuditService();
					}
					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The command chooses which database sub-form the page shows; the four listeners below only
	 * set it and save nothing.
	 */
	public abstract void setCommand(SecurityServiceCommand command);

	/**
	 * Selects the driver-config variant of the authentication database repository.
	 */
	public void onAuthenDBConfig(IRequestCycle cycle) {
		setCommand(SecurityServiceCommand.AUTHEN_DBCONFIG_COMMAND);
	}

	/**
	 * Selects the export-name variant of the authentication database repository.
	 */
	public void onAuthenExport(IRequestCycle cycle) {
		setCommand(SecurityServiceCommand.AUTHEN_EXPORTNAME_COMMAND);
	}

	/**
	 * Selects the driver-config variant of the authorization database repository.
	 */
	public void onAuthoDBConfig(IRequestCycle cycle) {
		setCommand(SecurityServiceCommand.AUTHO_DBCONFIG_COMMAND);
	}

	/**
	 * Selects the export-name variant of the authorization database repository.
	 */
	public void onAuthoExport(IRequestCycle cycle) {
		setCommand(SecurityServiceCommand.AUTHO_EXPORTNAME_COMMAND);
	}

	/**
	 * Subject validation element of the domain, created and attached when absent.
	 */
	public SubjectValidationType getSubject() throws Exception {
		if (subject != null)
			return subject;

		SecurityDomainType secDom = this.getSecurityDomain();
		if (!secDom.isSetSubjectValidation()) {
			subject = objFact.createSubjectValidationType();
			secDom.setSubjectValidation(subject);
		} else {
			subject = secDom.getSubjectValidation();
		}
		return subject;
	}

	/**
	 * Display views for the custom subject validation services.
	 */
	public List getCustomSubjectList() throws Exception {
		List customSubjects = new ArrayList();
		List customSubjectsList = this.getSubject()
				.getCustomSubjectValidationService();
		if (customSubjectsList != null) {
			Iterator iter = customSubjectsList.iterator();

			while (iter.hasNext()) {
				SecurityServiceType subject = (SecurityServiceType) iter.next();
				customSubjects.add(new ServiceView(getObjectName(), subject
						.getClassname(), subject.getProperty()));
			}
		}
		return customSubjects;
	}

	/**
	 * Detached template for a new custom subject validation service; getSubject is called first to
	 * ensure the parent element exists.
	 */
	public SecurityServiceType getCustomSubject() throws Exception {
		if (customSubject != null)
			return customSubject;

		this.getSubject();
		customSubject = objFact.createSecurityServiceType();
		return customSubject;
	}

	/**
	 * Deletes a custom subject validation service by class name and unsets the list when it
	 * becomes empty.
	 */
	public void onSubjectDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();

		if ((params == null) || (params.length == 0)) {
			return;
		}

		String className = params[0].toString();

		try {
			List customSubjects = this.getSubject()
					.getCustomSubjectValidationService();
			Iterator itr = customSubjects.iterator();

			boolean found = false;
			while (itr.hasNext()) {
				SecurityServiceType subject = (SecurityServiceType) itr.next();
				if (subject.getClassname().equals(className)) {
					customSubjects.remove(subject);

					if ((customSubjects == null) || customSubjects.isEmpty()) {
						this.getSubject().unsetCustomSubjectValidationService();
					}

					super.marshallJaxbInstance(cycle);
					found = true;
					break;
				}
			}

			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", className));
				Dynamite.lay(cycle, explosive);
			}
		} catch (LockException e) {
			throw e;
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Appends a clone of the custom subject template and empties the template before saving, in
	 * the same order as onCustomAuditOk.
	 */
	public void onCustomSubjectOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("custom_subject_serviceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			this.getSubject().getCustomSubjectValidationService().add(
					this.customSubject.cloneSecurityServiceType());
			this.customSubject.setClassname(null);
			this.customSubject.unsetProperty();
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Saves the default subject validation form after dropping the domain custom services; the
	 * enabled flag is applied through setDefaultSubjectEnabled during form binding.
	 */
	public void onDefaultSubjectOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("default_subject_serviceForm");
		if (form.hasFieldErrors()) {
			return;
		}
		try {
			SecurityDomainType secDom = this.getSecurityDomain();
			if (secDom.isSetCustomService()) {
				secDom.unsetCustomService();
			}

			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
					.getMessage(cycle, "common.message.config.success"));
			Dynamite.lay(cycle, explosive);
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Maps a checkbox onto the presence of an empty default-validation element; the tree changes
	 * only when the requested state differs from the current one, so repeated calls with the same
	 * value change nothing.
	 */
	public void setDefaultSubjectEnabled(boolean enabled) throws Exception {
		SubjectValidationType sj = this.getSubject();
		if (sj.isSetDefaultSubjectValidationService()) {
			if (!enabled) {
				sj.setDefaultSubjectValidationService(null);
			}
		} else {
			if (enabled) {
				sj.setDefaultSubjectValidationService(objFact
						.createEmptyType());
			}
		}
	}

	/**
	 * Reports the checkbox state as whether the default validation element is present; reading it
	 * attaches the subject element if missing.
	 */
	public boolean isDefaultSubjectEnabled() throws Exception {
		SubjectValidationType sj = this.getSubject();
		return sj.isSetDefaultSubjectValidationService();
	}

	/**
	 * Reports whether the JACC element is set; any failure while resolving authorization is
	 * printed and reported as false.
	 */
	public boolean isJacc() {
		try {
			return getAuthorization().isSetJaccService();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * The verification type is one of "passwordVerification", "jeusCertificateVerification" or
	 * "none" in onCredentialVerificationDefaultOk; any other value leaves the default verification
	 * service unchanged there.
	 */
	public abstract void setVerificationType(String verificationType);

	public abstract String getVerificationType();

	public abstract String getValidationType();

	public abstract void setPasswordVerification(boolean passwordVerification);

	public abstract boolean getPasswordVerification();

	public abstract void setJeusVerification(boolean jeusVerification);

	public abstract boolean getJeusVerification();

	/**
	 * Written by pageBeginRender from the stored JACC state and read back by onAuthorizationJaccOk
	 * when the form is saved.
	 */
	public abstract void setUseJacc(boolean useJacc);

	public abstract boolean isUseJacc();

}
