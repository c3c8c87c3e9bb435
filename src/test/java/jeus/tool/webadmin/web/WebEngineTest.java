/*
 * Drives the web administration console over HTTP the way a browser would, then checks what each
 * page writes into the engines' WEBMain.xml files and the node's JEUSMain.xml, or changes in
 * managed beans. login saves a snapshot of these three files before each test and restore writes
 * them back afterwards, so one test's changes do not leak into the next. Each test opens a page
 * with open(), which passes a JMX object name as a parameter, and sends forms through the Console.
 * It reads results from the files, from alerts() on the last page (browser.page) or through
 * MEJBUtility. The group, listener and backup object names are all derived from ENGINE by string
 * replacement.
 */
package jeus.tool.webadmin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import jeus.management.enterprise.agent.MEJBUtility;
import jeus.tool.webadmin.Console;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web engine, its context groups, listeners, virtual hosts and session containers. */
public class WebEngineTest {
	/**
	 * Object name of the first servlet engine's MBean; every other name used here is built from
	 * it, so a change here changes every page these tests open.
	 */
	static final String ENGINE = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,"
			+ "j2eeType=JeusService,jeusType=WebEngine,name=node1_servlet_engine1";
	/**
	 * A child's name swaps the parent's own jeusType/name pair for a key naming the parent
	 * (WebEngine=...) plus its own type and name, so the result still carries the JMXManager,
	 * JeusManager and J2EEServer keys of the engine.
	 */
	static final String GROUP = ENGINE.replace("jeusType=WebEngine,name=node1_servlet_engine1",
			"WebEngine=node1_servlet_engine1,jeusType=ContextGroup,name=MyGroup");
	/**
	 * Same derivation one level down: the group's type/name becomes ContextGroup=MyGroup and the
	 * listener http1 is added.
	 */
	static final String HTTP1 = GROUP.replace("jeusType=ContextGroup,name=MyGroup", "ContextGroup=MyGroup,jeusType=WebListener,name=http1");
	/**
	 * Only the name key differs, so webtob1 shares the context group and type of http1.
	 */
	static final String WEBTOB1 = HTTP1.replace("name=http1", "name=webtob1");

	/**
	 * The WEBMain.xml of two engines: engine1 is the one edited, and engine2 is the target of the
	 * distribute tests.
	 */
	private final File web1 = file("node1_servlet_engine1"), web2 = file("node1_servlet_engine2");
	/**
	 * The jeus.home system property picks the server home, with target/jeus-home when it is unset;
	 * file() resolves against the same home.
	 */
	private final File main = new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/JEUSMain.xml");
	/**
	 * Exact bytes of the three files taken before each test; several tests compare the current
	 * file with these to prove a refused form wrote nothing.
	 */
	private byte[] saved1, saved2, savedMain;
	private Console browser;

	@BeforeClass
	public static void start() throws Exception {
		// Started once for the whole class, before any test logs in.
		Console.start();
	}

	@Before
	public void login() throws Exception {
		// The snapshots are read before logging in, so restore has the state from before the
		// Console could touch the files.
		saved1 = Files.readAllBytes(web1.toPath());
		saved2 = Files.readAllBytes(web2.toPath());
		savedMain = Files.readAllBytes(main.toPath());
		// A new Console per test, so no page or form state carries over from an earlier test.
		browser = new Console();
		browser.login("administrator", "jeusadmin");
	}

	@After
	public void restore() throws Exception {
		// Both engine files are always rewritten, whether or not the test changed them.
		Files.write(web1.toPath(), saved1);
		Files.write(web2.toPath(), saved2);
		// JEUSMain.xml is written back only when its bytes differ from the snapshot, so tests that
		// never touch it leave the file alone.
		if (!Arrays.equals(savedMain, Files.readAllBytes(main.toPath())))
			Files.write(main.toPath(), savedMain);
	}

	static File file(String engine) {
		// For example, file("node1_servlet_engine2") gives
		// <home>/config/node1/node1_servlet_engine2/WEBMain.xml.
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/" + engine + "/WEBMain.xml");
	}

	static String open(String page, String... params) {
		// Each parameter is appended as sp=S followed by its URL-encoded value. For example,
		// open("X", ENGINE, "New") gives ...&page=X&sp=S<ENGINE with '=', ',' and ':'
		// percent-encoded>&sp=SNew, so the object name comes first and "New" second.
		StringBuilder url = new StringBuilder("/webadmin/app?service=external&page=" + page);
		for (String p : params)
			url.append("&sp=S").append(URLEncoder.encode(p, StandardCharsets.UTF_8));
		return url.toString();
	}

	/** The messages the page pops up (Dynamite's jeus.alert). */
	static String alerts(String page) {
		// Each alert's message ends with a newline. A page with no alert gives an empty string, so
		// a contains check on it fails.
		StringBuilder all = new StringBuilder();
		// Captures the quoted argument of each jeus.alert(decodeURL('...')) call. The argument
		// cannot contain a single quote, because the match stops at the first one.
		Matcher m = Pattern.compile("jeus\\.alert\\(decodeURL\\('([^']*)'\\)\\)").matcher(page);
		while (m.find())
			all.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)).append('\n');
		return all.toString();
	}

	String web1() throws Exception {
		// Returned with its whitespace; callers that compare sequences of tags strip it
		// themselves.
		return new String(Files.readAllBytes(web1.toPath()), StandardCharsets.UTF_8);
	}

	String main() throws Exception {
		// All whitespace is stripped, including whitespace inside text values, so assertions on
		// JEUSMain.xml are written as tags run together.
		return new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8).replaceAll("\\s", "");
	}

	/** Follows the link of the last page whose text is label and whose address holds part. */
	String follow(String label, String part) throws Exception {
		// Matches an anchor whose href contains part and whose text begins with label right after
		// the tag or after one opening span; both are quoted, so they match literally. An empty
		// part lets any href match, so only the label decides.
		Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"[^>]*>(?:<span[^>]*>)?"
				+ Pattern.quote(label) + "<").matcher(browser.page);
		// Only the first matching anchor on the page is followed; later links with the same label
		// are ignored.
		assertTrue("no link " + label + " in " + browser.page, m.find());
		// The href is taken from HTML, so &amp; has to become & before it can be requested.
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	@Test
	public void engineConfigurationIsSavedAndDistributed() throws Exception {
		String page = browser.get(open("JeusServiceWebEngine_Configuration", ENGINE));
		assertTrue(page, page.contains("6.0"));
		browser.submit("session_configForm", "distributable", "on", "sessionConfigOk", "OK");
		String xml = web1().replaceAll("\\s", "");
		// Compares positions in the whitespace-free file: distributable must be written ahead of
		// the first context-group element.
		assertTrue(xml, xml.indexOf("<distributable>true") < xml.indexOf("<context-group>"));

		page = browser.get(open("JeusServiceWebEngine_Distribute", ENGINE));
		assertTrue(page, page.contains("node1_servlet_engine2"));
		// Ticking "selected" chooses node1_servlet_engine2, the engine offered on the page, as the
		// target.
		browser.submit("distributeForm", "selected", "on");
		assertTrue(browser.page, alerts(browser.page).contains("WEBMain.xml was distributed."));
		String copied = new String(Files.readAllBytes(web2.toPath()), StandardCharsets.UTF_8);
		// engine2's file must now hold engine1's group and webtob1 listener, which shows the whole
		// file was copied.
		assertTrue(copied, copied.contains("<group-name>MyGroup</group-name>") && copied.contains("webtob1"));

		page = browser.get(open("JeusServiceWebEngine_Session", ENGINE));
		assertTrue(page, page.contains("session_configForm"));
	}

	@Test
	public void distributeWithoutTargetChangesNothing() throws Exception {
		browser.get(open("JeusServiceWebEngine_Distribute", ENGINE));
		// No target field is sent, so the page must refuse the form and leave engine2's file byte
		// for byte as it was in the snapshot.
		browser.submit("distributeForm");
		assertTrue(browser.page, alerts(browser.page).contains("Choose at least one target"));
		assertEquals(new String(saved2, StandardCharsets.UTF_8), new String(Files.readAllBytes(web2.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void contextGroupIsCreatedAndDuplicateRefused() throws Exception {
		String page = browser.get(open("JeusServiceWebEngine_ContextGroup", ENGINE));
		assertTrue(page, page.contains("MyGroup"));
		// The create pages take "New" as their second parameter after the parent's object name.
		browser.get(open("JeusServiceContextGroup_Create", ENGINE, "New"));
		browser.submit("generalForm", "groupName", "MyGroup");
		assertTrue(browser.page, browser.page.contains("The context group MyGroup exists already."));
		// A refused duplicate name must leave engine1's file exactly as it was in the snapshot.
		assertEquals(new String(saved1, StandardCharsets.UTF_8), web1());

		browser.submit("generalForm", "groupName", "NewGroup");
		// Creation is two steps: generalForm holds the values and createForm writes them. The new
		// group is also expected to get a listener-id entry.
		browser.submit("createForm");
		assertTrue(web1() + browser.page, web1().contains("<group-name>NewGroup</group-name>"));
		assertTrue(web1() + browser.page, web1().contains("<listener-id>"));
		assertTrue(browser.page, browser.page.contains("NewGroup"));
	}

	@Test
	public void contextGroupIsChangedAndShowsStatistics() throws Exception {
		browser.get(open("JeusServiceContextGroup_Configuration", GROUP));
		assertTrue(browser.page, browser.page.contains("vhost1"));
		// Reset takes the group's session settings out, so logging follows group-name directly in
		// the stripped file.
		browser.submit("session_configForm", "reset", "Reset");
		assertTrue(web1() + browser.page, web1().replaceAll("\\s", "").contains("<group-name>MyGroup</group-name><logging>"));

		String page = browser.get(open("JeusServiceContextGroup_Statistics", GROUP));
		assertTrue(page, page.contains("moduleStats") && page.contains("hello"));
		page = browser.get(open("JeusServiceContextGroup_WebListener", GROUP));
		// 8088 is http1's port; the refusal tests below rely on it being in use.
		assertTrue(page, page.contains("http1") && page.contains("webtob1") && page.contains("8088"));
	}

	@Test
	public void listenerOfEachKindIsAdded() throws Exception {
		String[] types = { "webtob-listener", "tmax-listener", "http-listener", "tcp-listener", "ajp13-listener" };
		for (int i = 0; i < types.length; i++) {
			browser.get(open("JeusServiceWebListener_Create", GROUP, "New"));
			browser.submit("typeForm", "listenerType", types[i]);
			// The kind is the text before the first '-'. For example, "webtob-listener" gives
			// "webtob", so the fields are webtobId and webtobPort.
			String kind = types[i].substring(0, types[i].indexOf('-'));
			// Each kind gets its own id and port. For example, i = 2 (http-listener) uses id
			// added2 and port 9502, so no two listeners clash.
			browser.submit("generalForm", kind + "Id", "added" + i, kind + "Port", String.valueOf(9500 + i));
			browser.submit("thread_poolForm", "min", "1", "max", "3");
			// Only some listener kinds show an SSL form; it is sent only when the page contains
			// it.
			if (browser.page.contains("id=\"sslForm\""))
				browser.submit("sslForm");
			browser.submit("miscellaneousForm");
			browser.submit("createForm");
			String xml = web1().replaceAll("\\s", "");
			// The new id and port must be the first two children of the listener element.
			assertTrue(xml, xml.contains("<" + types[i] + "><listener-id>added" + i + "</listener-id><port>" + (9500 + i) + "</port>"));
		}
	}

	@Test
	public void listenerWithoutPortIsRefused() throws Exception {
		browser.get(open("JeusServiceWebListener_Create", GROUP, "New"));
		// No listenerType is sent, yet the next form fills httpId and httpPort, so this test
		// depends on the default type being http.
		browser.submit("typeForm");
		browser.submit("generalForm", "httpId", "noport", "httpPort", "");
		// An empty port keeps the wizard on generalForm with an error mark and writes nothing.
		assertTrue(browser.page, browser.page.contains("class=\"error\"") && browser.page.contains("id=\"generalForm\""));
		assertEquals(new String(saved1, StandardCharsets.UTF_8), web1());
	}

	@Test
	public void listenerWithUsedPortIsRefused() throws Exception {
		browser.get(open("JeusServiceWebListener_Create", GROUP, "New"));
		browser.submit("typeForm");
		browser.submit("generalForm", "httpId", "other", "httpPort", "8088");
		// Both the port check and the id check must fail. The message prints the port with a
		// thousands separator: 8088 appears as "8,088".
		assertTrue(browser.page, browser.page.contains("8,088 is already used by another listener."));
		browser.submit("generalForm", "httpId", "http1", "httpPort", "9600");
		assertTrue(browser.page, browser.page.contains("http1 is already used by another listener."));
		assertEquals(new String(saved1, StandardCharsets.UTF_8), web1());
	}

	@Test
	public void listenerIsChangedAndShowsThreadPool() throws Exception {
		browser.get(open("JeusServiceWebListener_Configuration", HTTP1));
		// Changing the configuration of an existing listener writes to the file at once, with no
		// createForm step.
		browser.submit("generalForm", "httpPort", "8090");
		assertTrue(web1() + browser.page, web1().contains("<port>8090</port>"));

		String page = browser.get(open("JeusServiceWebListener_Statistics", HTTP1));
		assertTrue(page, page.contains("threadPoolStats") && page.contains("<td>20</td>"));
	}

	@Test
	public void virtualHostIsCreatedAndChanged() throws Exception {
		browser.get(open("JeusServiceVirtualHost_Create", GROUP, "New"));
		browser.submit("generalForm", "name", "vhost2");
		// A name without a host list is refused by an alert, and no vhost2 entry appears in the
		// file.
		assertTrue(browser.page, alerts(browser.page).contains("Give at least one host name."));
		assertFalse(web1().contains("vhost2"));
		// Each CRLF-separated line of hostList becomes one host-list element, in order; the
		// trailing line break adds none here.
		browser.submit("generalForm", "name", "vhost2", "hostList", "example.com\r\nwww.example.com\r\n");
		assertTrue(web1() + browser.page, web1().replaceAll("\\s", "").contains(
				"<virtual-host-name>vhost2</virtual-host-name><host-list>example.com</host-list><host-list>www.example.com</host-list>"));

		browser.get(open("JeusServiceVirtualHost_Configuration", GROUP.replace("jeusType=ContextGroup,name=MyGroup",
				"ContextGroup=MyGroup,jeusType=VirtualHost,name=vhost1")));
		browser.submit("generalForm", "hostList", "vhost.example.org");
		// The closing </virtual-host> right after the one host-list proves that the submitted list
		// replaced vhost1's hosts rather than being added to them.
		assertTrue(web1() + browser.page, web1().replaceAll("\\s", "").contains("<virtual-host-name>vhost1</virtual-host-name><host-list>vhost.example.org</host-list></virtual-host>"));
	}

	@Test
	public void webServerBackupIsAddedAndChanged() throws Exception {
		browser.get(open("JeusServiceWebtobBackup_Create", WEBTOB1, "New"));
		browser.submit("generalForm", "webtobAddress", "10.0.0.9", "port", "9911");
		browser.submit("thread_poolForm", "min", "1", "max", "2");
		browser.submit("miscellaneousForm");
		browser.submit("createForm");
		assertTrue(web1() + browser.page, web1().replaceAll("\\s", "").contains("<webtob-backup><webtob-address>10.0.0.9</webtob-address><port>9911</port>"));

		browser.get(open("JeusServiceWebtobBackup_Configuration", WEBTOB1.replace("jeusType=WebListener,name=webtob1",
				"WebListener=webtob1,jeusType=WebListenerWebTobBackup,name=0")));
		browser.submit("thread_poolForm", "max", "7");
		// Only max is sent; min stays at the 2 that backup 0 already has, as the miscellaneous
		// test below also shows.
		assertTrue(web1() + browser.page, web1().replaceAll("\\s", "").contains("<webtob-backup><thread-pool><min>2</min><max>7</max>"));
	}

	@Test
	public void engineFormsWithoutFieldsSave() throws Exception {
		// Each form is sent with no fields and must still save and keep the engine's access log
		// handler and MyGroup.
		for (String form : new String[] { "generalForm", "monitoringForm", "startup_preinvokeForm", "access_logForm", "user_logForm" }) {
			browser.get(open("JeusServiceWebEngine_Configuration", ENGINE));
			browser.submit(form);
			assertTrue(form + browser.page, alerts(browser.page).contains("The configuration was saved."));
			assertTrue(web1(), web1().contains("accessLogHandler") && web1().contains("<group-name>MyGroup</group-name>"));
		}
	}

	@Test
	public void engineSessionServerIsSetAndReset() throws Exception {
		browser.get(open("JeusServiceWebEngine_Configuration", ENGINE));
		// The session server goes into WEBMain.xml as resolution followed by backup-name.
		browser.submit("session_serverForm", "resolution", "5000", "backupName", "node3", "sessionServerOk", "OK");
		assertTrue(web1(), web1().replaceAll("\\s", "").contains("<session-server><resolution>5000</resolution><backup-name>node3</backup-name></session-server>"));
		browser.submit("session_serverForm", "sessionServerReset", "Reset");
		assertFalse(web1(), web1().contains("<session-server>"));
	}

	@Test
	public void engineErrorLogIsSaved() throws Exception {
		browser.get(open("JeusServiceWebEngine_Configuration", ENGINE));
		// A null value for useParentHandlers makes the saved flag false. The level is stored in
		// lower case (FINE becomes fine) in the engine's entry in JEUSMain.xml.
		browser.submit("error_logForm", "errorLevel", "FINE", "useParentHandlers", null);
		assertTrue(main(), main().contains("<type>servlet</type><name>engine1</name><start-on-boot>true</start-on-boot>"
				+ "<system-logging><level>fine</level><use-parent-handlers>false</use-parent-handlers></system-logging>"));

		// engine2 has no system-logging: its level is offered unset and stays so
		String page = browser.get(open("JeusServiceWebEngine_Configuration", ENGINE.replace("container1", "container2").replace("engine1", "engine2")));
		assertTrue(page, page.contains("<option value=\"\" selected=\"selected\"></option>"));
		browser.submit("error_logForm");
		// Even with no level chosen, saving writes a system-logging element holding only
		// use-parent-handlers.
		assertTrue(main(), main().contains("<name>engine2</name><system-logging><use-parent-handlers>false</use-parent-handlers></system-logging>"));
	}

	@Test
	public void engineAccessLogHandlerIsDeleted() throws Exception {
		browser.get(open("JeusServiceWebEngine_Configuration", ENGINE));
		// Follows the first Delete link whose address mentions accessLogHandler.
		follow("Delete", "accessLogHandler");
		assertFalse(web1(), web1().contains("accessLogHandler"));
	}

	@Test
	public void distributedSessionRouterIsSetAndReset() throws Exception {
		browser.get(open("JeusServiceWebEngine_Session", ENGINE));
		browser.submit("p2p_generalForm", "location", "rack1", "replicationGroup", "rg1", "p2pGeneralOk", "OK");
		// The session router is stored in JEUSMain.xml: engine-name first, then location and
		// replication group.
		assertTrue(main(), main().contains("<session-router><engine-name>engine1</engine-name><location>rack1</location>"
				+ "<replication-group>rg1</replication-group>"));
		browser.submit("p2p_generalForm", "p2pGeneralReset", "Reset");
		// After Reset, no router entry names engine1 any more.
		assertFalse(main(), main().contains("<engine-name>engine1</engine-name>"));
	}

	@Test
	public void sessionSettingsDropTheDistributedSessionRouter() throws Exception {
		browser.get(open("JeusServiceWebEngine_Session", ENGINE));
		browser.submit("p2p_generalForm", "location", "rack1", "p2pGeneralOk", "OK");
		assertTrue(main(), main().contains("<engine-name>engine1</engine-name>"));
		// Saving the session settings form, even with no fields, removes the router written just
		// before.
		browser.submit("session_configForm");
		assertFalse(main(), main().contains("<engine-name>engine1</engine-name>"));
	}

	@Test
	public void distributedSessionFileDbIsSetAndReset() throws Exception {
		browser.get(open("JeusServiceWebEngine_Session", ENGINE));
		// The file database lives inside the router entry of engine1, after engine-name.
		browser.submit("p2p_file_dbForm", "path", "p2pdb", "minHole", "3", "fileDbOk", "OK");
		assertTrue(main(), main().contains("<engine-name>engine1</engine-name><file-db><path>p2pdb</path><min-hole>3</min-hole>"));
		browser.submit("p2p_file_dbForm", "minHole", "-5", "fileDbOk", "OK");
		// A negative minimum hole is refused with this message instead of being saved.
		assertTrue(browser.page, browser.page.contains("Minimum hole must not be smaller than 0."));
		browser.submit("p2p_file_dbForm", "fileDbReset", "Reset");
		// Reset removes the path together with the rest of the file database settings.
		assertFalse(main(), main().contains("p2pdb"));
	}

	@Test
	public void groupFormsWithoutFieldsSave() throws Exception {
		for (String form : new String[] { "generalForm", "encodingForm", "jsp_engineForm", "access_logForm", "user_logForm" }) {
			browser.get(open("JeusServiceContextGroup_Configuration", GROUP));
			browser.submit(form);
			assertTrue(form + browser.page, alerts(browser.page).contains("The configuration was saved."));
			assertTrue(web1(), web1().contains("userLogHandler") && web1().contains("<group-name>MyGroup</group-name>"));
		}
	}

	@Test
	public void groupResponseHeaderIsSaved() throws Exception {
		browser.get(open("JeusServiceContextGroup_Configuration", GROUP));
		// A line of the form name=value becomes one header-field, split at '=' into field-name and
		// field-value.
		browser.submit("response_headerForm", "headerField", "Server=test\r\n");
		assertTrue(web1(), web1().replaceAll("\\s", "").contains("<response-header><custom-header><header-field><field-name>Server</field-name>"
				+ "<field-value>test</field-value></header-field></custom-header></response-header>"));
	}

	@Test
	public void groupUserLogHandlerIsDeleted() throws Exception {
		browser.get(open("JeusServiceContextGroup_Configuration", GROUP));
		follow("Delete", "userLogHandler");
		assertFalse(web1(), web1().contains("userLogHandler"));
	}

	@Test
	public void webServerListenerIsSuspended() throws Exception {
		browser.get(open("JeusServiceContextGroup_Configuration", GROUP));
		// The Suspend link is chosen by the listener id in its address.
		follow("Suspend", "webtob1");
		// resuming answers true only for a suspended listener
		assertEquals(Boolean.TRUE, MEJBUtility.getMEJBUtility().invoke(new ObjectName(GROUP), "resumeWebtobListener",
				new Object[] { "webtob1" }, new String[] { String.class.getName() }));
	}

	@Test
	public void webModuleIsStoppedAndStarted() throws Exception {
		// Finds the hello module on container1 by a pattern ending in ",*"; next() throws when no
		// such module is registered.
		ObjectName hello = MEJBUtility.getMEJBUtility().queryNames(
				new ObjectName("JEUS:j2eeType=WebModule,J2EEServer=node1_container1,name=hello,*"), null).iterator().next();
		browser.get(open("JeusServiceContextGroup_Statistics", GROUP));
		// An empty part makes this follow the first Stop link on the statistics page.
		follow("Stop", "");
		// The state attribute must read 3 after Stop and 1 after Start, as asserted here.
		assertEquals(3, MEJBUtility.getMEJBUtility().getAttribute(hello, "state"));
		assertTrue(browser.page, browser.page.contains("stopped"));
		follow("Start", "");
		assertEquals(1, MEJBUtility.getMEJBUtility().getAttribute(hello, "state"));
	}

	@Test
	public void newGroupAndChangedListenerAreFollowed() throws Exception {
		browser.get(open("JeusServiceContextGroup_Create", ENGINE, "New"));
		browser.submit("generalForm", "groupName", "FollowedGroup");
		browser.submit("createForm");
		String group = GROUP.replace("name=MyGroup", "name=FollowedGroup");
		// The new group must be registered as an MBean right after creation, with no restart in
		// between.
		assertTrue(web1(), MEJBUtility.getMEJBUtility().isRegistered(new ObjectName(group)));
		String page = browser.get(open("JeusServiceContextGroup_Statistics", group));
		assertTrue(page, page.contains("moduleStats"));

		browser.get(open("JeusServiceWebListener_Configuration", HTTP1));
		follow("Thread pool", "thread_pool");
		browser.submit("thread_poolForm", "max", "33");
		page = browser.get(open("JeusServiceWebListener_Statistics", HTTP1));
		// The changed maximum of 33 appears on the statistics page at once.
		assertTrue(page, page.contains("<td>33</td>"));
	}

	/** Expands the tree item of the label and type and answers its children; the item's href is put in last[0]. */
	String expand(String items, String label, String type, String[] last) throws Exception {
		// The keys must appear in exactly this order: label, objectName, leaf, uniqueKey, type,
		// then href in the same object. label and type go into the pattern unquoted, so a dot in a
		// type such as JeusService.WebEngine matches any character, including itself.
		Matcher m = Pattern.compile("\\{\"label\":\"" + label + "\",\"objectName\":\"[^\"]*\",\"leaf\":\\w+,\"uniqueKey\":\"([^\"]*)\",\"type\":\""
				+ type + "\"[^}]*?\"href\":\"([^\"]*)\"").matcher(items);
		assertTrue(label + " in " + items, m.find());
		// Only the href of the last item expanded is kept; each call overwrites last[0].
		last[0] = m.group(2);
		// Requests the tree again with expand=true and the item's uniqueKey, URL-encoded; the
		// answer lists that item's children and becomes the items for the next call.
		return browser.get(TREE + "&expand=true&uniqueKey=" + URLEncoder.encode(m.group(1), StandardCharsets.UTF_8));
	}

	static final String TREE = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";

	@Test
	public void treeShowsTheWebObjectsAndOpensTheirPages() throws Exception {
		String[] href = new String[1];
		// The walk starts at the refreshed root: Engine containers, then the container, then the
		// engine.
		String items = expand(browser.get(TREE + "&refresh=true"), "Engine containers", "Folder.J2EEServer", href);
		items = expand(items, "node1_container1", "J2EEServer", href);
		items = expand(items, "node1_servlet_engine1", "JeusService.WebEngine", href);
		assertTrue(browser.page, browser.get(href[0]).contains("id=\"session_configForm\""));
		String group = expand(items, "MyGroup", "JeusService.ContextGroup", href);
		String page = browser.get(href[0]);
		assertTrue(page, page.contains("id=\"session_configForm\"") && page.contains("JeusServiceContextGroup_Statistics")
				&& page.contains(">vhost1</a>"));

		// All of the group's children come from the one answer kept in group. The session
		// container carries the label MyGroup and is told apart from the group only by its type.
		expand(group, "MyGroup", "JeusService.SessionContainer", href);
		assertTrue(browser.page, browser.get(href[0]).contains("central session server") && browser.page.contains("node1"));
		expand(group, "vhost1", "JeusService.VirtualHost", href);
		// The virtual host page lists its hosts one per line in a textarea.
		assertTrue(browser.page, browser.get(href[0]).contains("localhost\n127.0.0.1\n</textarea>"));
		expand(group, "http1", "JeusService.WebListener", href);
		assertTrue(browser.page, browser.get(href[0]).contains("value=\"8088\""));
		// webtob1 is expanded first, so its backup 0 can be found among its children.
		expand(expand(group, "webtob1", "JeusService.WebListener", href), "0", "JeusService.WebListenerWebTobBackup", href);
		assertTrue(browser.page, browser.get(href[0]).contains("id=\"thread_poolForm\""));
	}

	/**
	 * Same name as the backup addressed in webServerBackupIsAddedAndChanged.
	 */
	static final String BACKUP0 = WEBTOB1.replace("jeusType=WebListener,name=webtob1", "WebListener=webtob1,jeusType=WebListenerWebTobBackup,name=0");

	@Test
	public void webServerBackupMiscellaneousIsSaved() throws Exception {
		browser.get(open("JeusServiceWebtobBackup_Configuration", BACKUP0));
		browser.submit("miscellaneousForm");
		assertTrue(browser.page, alerts(browser.page).contains("The configuration was saved."));
		// Saving the form with no fields keeps the backup's thread pool at min 2, max 4.
		assertTrue(web1(), web1().replaceAll("\\s", "").contains("<webtob-backup><thread-pool><min>2</min><max>4</max></thread-pool></webtob-backup>"));
	}

	@Test
	public void webServerBackupWithEmptyPortIsRefused() throws Exception {
		browser.get(open("JeusServiceWebtobBackup_Configuration", BACKUP0));
		browser.submit("generalForm", "port", "");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		browser.get(open("JeusServiceWebtobBackup_Create", WEBTOB1, "New"));
		browser.submit("generalForm", "webtobAddress", "10.0.0.8", "port", "");
		assertTrue(browser.page, browser.page.contains("class=\"error\""));
		// Neither refused form may write anything: the file equals the snapshot and contains no
		// port of 0.
		assertEquals(new String(saved1, StandardCharsets.UTF_8), web1());
		assertFalse(web1().contains("<port>0</port>"));
	}

	@Test
	public void listenerChangedToAnotherListenersPortIsRefused() throws Exception {
		browser.get(open("JeusServiceWebListener_Configuration", HTTP1));
		browser.submit("generalForm", "httpPort", "9900");
		// 9900 belongs to another listener in engine1's configuration, so the change is refused
		// and the file stays as it was.
		assertTrue(browser.page, browser.page.contains("9,900 is already used by another listener."));
		assertEquals(new String(saved1, StandardCharsets.UTF_8), web1());
		// A listener's own current port does not count as used: keeping 8088 saves.
		browser.submit("generalForm", "httpPort", "8088");
		assertTrue(browser.page, alerts(browser.page).contains("The configuration was saved."));
	}
}
