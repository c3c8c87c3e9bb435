/*
 * Creates a security domain copied from SYSTEM_DOMAIN before all tests and deletes it after them,
 * then posts the Services, Keystore and Cache forms of that copy, and in a few tests of
 * SYSTEM_DOMAIN itself, and checks the result in JEUSMain.xml. save() logs in afresh, opens the
 * copy's Services page and submits one form. domain() cuts the copy's security-domain element out
 * of the file, and between() narrows that to one section. The copy is shared by every test and
 * JUnit fixes no order among them, so tests that enable JACC finish by saving the XML policies
 * repository again.
 */
package jeus.tool.webadmin.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jeus.tool.webadmin.Console;

/** The security services, keystore and cache of SYSTEM_DOMAIN in JEUSMain.xml. */
public class ServicesTest {
	/** A domain copied from SYSTEM_DOMAIN for the service forms, removed afterwards. */
	private static final String DOMAIN = "svc" + System.nanoTime();

	@BeforeClass
	public static void createDomain() throws Exception {
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Create", Security.SERVICE);
		browser.submit("createForm", "name", DOMAIN, "srcDomain", new ObjectName(Security.SYSTEM).getCanonicalName());
	}

	@AfterClass
	public static void removeDomain() throws Exception {
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Overview", Security.SERVICE);
		Security.click(browser, ">" + DOMAIN + "<", "Delete");
		assertFalse(Security.read("JEUSMain.xml").contains(DOMAIN));
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}

	/** Opens the domain's Services page, optionally follows a link, and submits the form. */
	private static String save(String form, String... fields) throws Exception {
		// Each call logs in a new Console, so a save never depends on a page an earlier call left
		// behind.
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		// fields go to submit unchanged as name and value pairs; a call with no fields posts only
		// the form.
		return browser.submit(form, fields);
	}

	/** The domain's element in JEUSMain.xml. */
	private static String domain() throws Exception {
		String file = Security.read("JEUSMain.xml");
		// If the copy's name is missing, from is -1 and substring throws, so the copy must exist.
		int from = file.indexOf("<name>" + DOMAIN + "</name>");
		// The section ends just before the first closing security-domain tag after the name, so it
		// holds only the copy's own settings.
		return file.substring(from, file.indexOf("</security-domain>", from));
	}

	private static String between(String text, String from, String to) {
		int start = text.indexOf(from);
		// The result starts at from and stops before to; for example, between("<a>x</a>", "<a>",
		// "</a>") gives "<a>x". A missing from gives "", which fails contains checks and passes
		// negated ones.
		return start < 0 ? "" : text.substring(start, text.indexOf(to, start));
	}

	@Test
	public void databaseAndCustomRepositories() throws Exception {
		Console browser = Security.admin();
		String page = Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN);
		// The same steps run for authentication and for authorization; names are built from the
		// prefix, so autho gives autho_exportForm, authoExportName and the value dsautho.
		for (String side : new String[] {"authen", "autho"}) {
			// The heading anchors click, so the link followed is the first of that label inside
			// the right section.
			String after = side.equals("authen") ? "<h3>Authentication" : "<h3>Authorization";
			String tag = side.equals("authen") ? "<authentication>" : "<authorization>";
			Security.open(browser, "JeusServiceSecurityDomain_Services", page);
			Security.click(browser, after, "Data source export name");
			browser.submit(side + "_exportForm", side + "ExportName", "ds" + side);
			// The section runs from the side's tag to the first closing repository-service tag
			// after it.
			String section = between(domain(), tag, "</repository-service>");
			assertTrue(section, section.contains("<datasource-export-name>ds" + side + "</datasource-export-name>"));
			// Choosing a data source export must drop the XML file repository.
			assertFalse(section, section.contains("xml-file-repository"));

			Security.open(browser, "JeusServiceSecurityDomain_Services", page);
			Security.click(browser, after, "Driver settings");
			browser.submit(side + "_db_configForm", side + "DbClassname", "org.Driver", side + "DbUrl", "jdbc:x");
			section = between(domain(), tag, "</repository-service>");
			assertTrue(section, section.contains("<classname>org.Driver</classname>") && section.contains("<url>jdbc:x</url>"));
			// Driver settings replace the export name, so only one kind of database source is
			// kept.
			assertFalse(section, section.contains("datasource-export-name"));

			save(side + "_custom_repositoryForm", side + "CustomRepository", "example.Repository");
			section = between(domain(), tag, "</repository-service>");
			// A custom repository replaces the database repository entirely.
			assertTrue(section, section.contains("<custom-repository>") && !section.contains("database-repository"));
		}
	}

	@Test
	public void customAuthenticationAndAuthorizationAreSetAndRemoved() throws Exception {
		// The OK field sets the class, and posting the Reset field labelled Remove deletes the
		// whole element.
		save("custom_authenticationForm", "customAuthentication", "example.Authen", "customAuthenticationOk", "OK");
		assertTrue(domain().contains("<custom-authentication-service>"));
		save("custom_authenticationForm", "customAuthenticationReset", "Remove");
		assertFalse(domain().contains("custom-authentication-service"));
		save("custom_authorizationForm", "customAuthorization", "example.Autho", "customAuthorizationOk", "OK");
		assertTrue(domain().contains("<custom-authorization-service>"));
		save("custom_authorizationForm", "customAuthorizationReset", "Remove");
		assertFalse(domain().contains("custom-authorization-service"));
	}

	@Test
	public void jaccReplacesTheAuthorizationRepository() throws Exception {
		// Enabling JACC must replace the authorization repository with an empty jacc-service
		// element.
		save("authorization_jaccForm", "useJacc", "on");
		String autho = between(domain(), "<authorization>", "</authorization>");
		assertTrue(autho, autho.contains("<jacc-service/>") && !autho.contains("repository-service"));
		// Saving the XML policies repository removes jacc-service again and leaves the shared copy
		// on policies.xml.
		save("autho_xml_repositoryForm", "authoConfigFile", "policies.xml");
		assertFalse(domain().contains("jacc-service"));
	}

	@Test
	public void jaccIsKeptWhenTheAuthenticationRepositoryChanges() throws Exception {
		save("authorization_jaccForm", "useJacc", "on");
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		Security.click(browser, "<h3>Authentication", "Data source export name");
		browser.submit("authen_exportForm", "authenExportName", "dsauthen");
		// Changing only the authentication repository must leave jacc-service in the authorization
		// section.
		assertTrue(domain(), between(domain(), "<authorization>", "</authorization>").contains("<jacc-service/>"));
		save("autho_xml_repositoryForm", "authoConfigFile", "policies.xml");
	}

	@Test
	public void loginModulesAndCustomLogin() throws Exception {
		// The unique class name makes the contains checks and the Delete link match only this
		// module.
		String module = "example.Login" + System.nanoTime();
		// The control flag is posted in upper case and checked in lower case in the file.
		save("jaas_login_module_addForm", "loginModuleClassname", module, "controlFlag", "OPTIONAL");
		assertTrue(domain().contains("<login-module-classname>" + module + "</login-module-classname>"));
		// Cutting from the module name to the end of its login-module element checks that the flag
		// belongs to this module.
		assertTrue(between(domain(), module, "</login-module>").contains("<control-flag>optional</control-flag>"));
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		Security.click(browser, module, "Delete");
		assertFalse(domain().contains(module));

		save("custom_loginForm", "customLoginService", "example.CustomLogin");
		assertTrue(domain().contains("<custom-login-service>") && !domain().contains("jaas-login-config"));
		// Posting the JAAS handler form with no fields switches back from the custom login
		// service.
		save("jaas_handlerForm");
		assertFalse(domain().contains("custom-login-service"));
	}

	@Test
	public void identityAssertionServices() throws Exception {
		save("identity_assertion_config_fileForm", "idConfigFile", "x509.xml");
		assertTrue(domain().contains("<config-file>x509.xml</config-file>"));
		// Each save replaces the earlier choice: the custom mapper drops default-user-mapper, and
		// a custom assertion service drops the whole x509 element.
		save("identity_assertion_default_userForm");
		assertTrue(domain().contains("<default-user-mapper/>"));
		save("identity_assertion_custom_userForm", "custUserMapper", "example.Mapper");
		String x509 = between(domain(), "<x509-identity-assertion>", "</x509-identity-assertion>");
		assertTrue(x509, x509.contains("<classname>example.Mapper</classname>") && !x509.contains("default-user-mapper"));
		save("identity_assertion_customForm", "customIdAssertion", "example.Assertion");
		assertTrue(domain().contains("<custom-identity-assertion-service>") && !domain().contains("x509-identity-assertion"));
	}

	@Test
	public void credentialMappingAndVerification() throws Exception {
		save("credential_mapping_defaultForm");
		assertTrue(domain().contains("<x509-credential-mapping/>"));
		save("credential_mapping_customForm", "customCredentialMapping", "example.Mapping");
		assertTrue(domain().contains("<custom-credential-mapping-service>"));
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		// The Delete link taken is the first one after the mapping's class name on the page.
		Security.click(browser, "example.Mapping", "Delete");
		assertFalse(domain().contains("custom-credential-mapping-service"));

		// Verification type 1 is stored as jeus-certificate-verification and must come back as the
		// selected option on the returned page.
		String page = save("credential_verification_defaultForm", "verificationType", "1");
		assertTrue(domain().contains("<jeus-certificate-verification/>") && !domain().contains("password-verification"));
		assertTrue(page, page.contains("<option value=\"1\" selected=\"selected\">jeusCertificateVerification"));
		save("credential_verification_customForm", "customCredentialVerification", "example.Verification");
		assertTrue(domain().contains("<custom-credential-verification-service>"));
		browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		Security.click(browser, "example.Verification", "Delete");
		assertFalse(domain().contains("custom-credential-verification-service"));
	}

	@Test
	public void customAuditAndSubjectValidation() throws Exception {
		save("custom_audit_serviceForm", "customAudit", "example.Audit");
		assertTrue(domain().contains("<custom-audit-service>"));
		save("custom_subject_serviceForm", "customSubject", "example.Subject");
		assertTrue(domain().contains("<custom-subject-validation-service>"));
		// With defaultSubjectEnabled given as null, the default subject validation element must be
		// absent from the copy.
		save("default_subject_serviceForm", "defaultSubjectEnabled", null);
		assertFalse(domain().contains("default-subject-validation-service"));
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN));
		// The custom audit service is removed through its Delete link and not through a form.
		Security.click(browser, "example.Audit", "Delete");
		assertFalse(domain().contains("custom-audit-service"));
	}

	@Test
	public void emptyClassIsRefused() throws Exception {
		// The whole file is compared as a string, so a refused form may not rewrite anything at
		// all.
		String before = Security.read("JEUSMain.xml");
		String page = save("custom_loginForm", "customLoginService", "");
		assertTrue(page, page.contains("class=\"error\""));
		assertTrue(before.equals(Security.read("JEUSMain.xml")));
	}
	@Test
	public void servicesAreChanged() throws Exception {
		Console browser = Security.admin();
		String file = "accounts" + System.nanoTime() + ".xml";
		Security.open(browser, "JeusServiceSecurityDomain_Services", Security.SYSTEM);
		String changed = browser.submit("authen_xml_repositoryForm", "authenConfigFile", file);
		assertTrue(changed, Security.shows(changed, "The settings were saved."));
		// The nanoTime file name cannot match text written by earlier runs.
		assertTrue(Security.read("JEUSMain.xml").contains(file));

		String custom = "example.CustomService" + System.nanoTime();
		browser.submit("customServiceForm", "classname", custom);
		assertTrue(Security.read("JEUSMain.xml").contains("<classname>" + custom + "</classname>"));
		// The custom service is opened from the first link labelled with its class name after the
		// Custom services heading.
		Security.click(browser, "Custom services", custom);
		String edited = browser.submit("customServiceForm", "classname", custom + "B");
		assertTrue(edited, Security.read("JEUSMain.xml").contains(custom + "B"));
		Security.click(browser, "Custom services", "Delete");
		// custom is a prefix of the edited name custom + "B", so this one check also proves the
		// edited entry was deleted.
		assertFalse(Security.read("JEUSMain.xml").contains(custom));
		// Logging in must still work after SYSTEM_DOMAIN's authentication file was changed.
		assertTrue(Security.canLogIn("administrator", "jeusadmin"));
	}

	@Test
	public void keystoreAndCacheAreChanged() throws Exception {
		Console browser = Security.admin();
		Security.open(browser, "JeusServiceSecurityDomain_Keystore", Security.SYSTEM);
		browser.submit("keystoreForm", "keystorePassword", "{base64}c2VjcmV0");
		// The password is stored exactly as posted, prefix included.
		assertTrue(Security.read("JEUSMain.xml").contains("<keystore-password>{base64}c2VjcmV0</keystore-password>"));
		Security.open(browser, "JeusServiceSecurityDomain_Keystore", Security.SYSTEM);
		// When the page is opened again it marks the stored password with (base64).
		assertTrue(browser.page, browser.page.contains("(base64)"));

		Security.open(browser, "JeusServiceSecurityDomain_Cache", Security.SYSTEM);
		browser.submit("cacheForm", "maxSize", "500", "timeout", "60000", "cacheOk", "OK");
		assertTrue(Security.read("JEUSMain.xml").contains("<max-size>500</max-size>"));
	}

	@Test
	public void negativeCacheSizeIsRefused() throws Exception {
		Console browser = Security.admin();
		String before = Security.read("JEUSMain.xml");
		Security.open(browser, "JeusServiceSecurityDomain_Cache", Security.SYSTEM);
		// A negative size must be refused with an error marker and leave JEUSMain.xml unchanged.
		String page = browser.submit("cacheForm", "maxSize", "-1", "cacheOk", "OK");
		assertTrue(page, page.contains("class=\"error\""));
		assertTrue(before.equals(Security.read("JEUSMain.xml")));
	}

	@Test
	public void keystoreCipherAndCacheForms() throws Exception {
		Console browser = Security.admin();
		String page = Security.SYSTEM.replace("SYSTEM_DOMAIN", DOMAIN);
		// Sets keystore and cache values on the copy first so the partial saves below can show
		// which values survive.
		Security.open(browser, "JeusServiceSecurityDomain_Keystore", page);
		browser.submit("keystoreForm", "keystorePassword", "one");
		Security.open(browser, "JeusServiceSecurityDomain_Cache", page);
		browser.submit("cacheForm", "maxSize", "10", "timeout", "100", "cacheOk", "OK");

		save("keystoreForm", "keystorePassword", "two", "truststorePassword", "three");
		assertTrue(domain(), domain().contains("<keystore-password>two</keystore-password>") && domain().contains("<truststore-password>three</truststore-password>"));
		// Only maxSize is posted, yet the earlier timeout of 100 must remain.
		save("cacheForm", "maxSize", "20");
		assertTrue(domain(), domain().contains("<max-size>20</max-size>") && domain().contains("<timeout>100</timeout>"));
		// The cipher form, posted with no fields, must still report that the settings were saved.
		String saved = save("cipherAlgorithmForm");
		assertTrue(saved, Security.shows(saved, "The settings were saved."));
	}

	@Test
	public void authenticationAndAuthorizationCachesDropTheCustomServices() throws Exception {
		// The custom service is added again for each form, so both cache forms are shown to drop
		// it on their own.
		for (String form : new String[] {"authentication_cacheForm", "authorization_cacheForm"}) {
			save("customServiceForm", "classname", "example.Service");
			assertTrue(domain().contains("<custom-service>"));
			save(form);
			assertFalse(domain().contains("custom-service"));
		}
	}
}
