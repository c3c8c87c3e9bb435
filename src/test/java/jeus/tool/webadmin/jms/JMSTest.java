/*
 * Drives the console's JMS engine pages through a logged-in Console and checks their effect twice:
 * on the returned HTML and on the engine's JMSMain.xml, read from disk under the jeus.home system
 * property (target/jeus-home by default). The static helpers login, open, follow and href are
 * shared with JMSClientTest. open builds a service=external URL from a page name and S-prefixed sp
 * values, while follow and href read the last page the Console fetched, so each call depends on
 * the request before it. Tests that change settings write the old value back or delete what they
 * created.
 */
package jeus.tool.webadmin.jms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The JMS engine, its connection factories and destinations, through the console. */
public class JMSTest {
	/** Makes the names this run creates unique, as the stand-in's home outlives a run. */
	static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);

	/**
	 * MBean name of engine node1_jms_engine1 in node1_container1; other tests build destination
	 * and factory names from it by replacing its last two keys.
	 */
	static final String ENGINE = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,"
			+ "j2eeType=JeusService,jeusType=JMSEngine,name=node1_jms_engine1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	static String jmsMain() throws Exception {
		// Read afresh on each call, so an assertion sees the file as the last save left it.
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home", "target/jeus-home"),
				"config/node1/node1_jms_engine1/JMSMain.xml").toPath()), StandardCharsets.UTF_8);
	}

	static String open(Console browser, String page, String... params) throws Exception {
		StringBuilder sp = new StringBuilder();
		for (String p : params)
			sp.append("&sp=").append(URLEncoder.encode("S" + p, StandardCharsets.UTF_8));
		return browser.get("/webadmin/app?service=external&page=" + page + sp);
	}

	static Console login() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	/** Follows the first link of the last page whose text matches. */
	static String follow(Console browser, String text) throws Exception {
		// The link text may sit inside one span; it is quoted, so it matches literally, and only
		// as a prefix, so "Connections" also matches a link reading "Connections (1)".
		Matcher m = Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>(?:<span[^>]*>)?" + Pattern.quote(text)).matcher(browser.page);
		assertTrue("no link " + text + " in " + browser.page, m.find());
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	@Test
	public void engineConfigurationIsSaved() throws Exception {
		Console browser = login();
		String page = open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		Matcher broker = Pattern.compile("name=\"brokerName\" value=\"([^\"]*)\"").matcher(page);
		// The current broker name, or empty when the field is absent, is kept so it can be written
		// back after the change.
		String before = broker.find() ? broker.group(1) : "";
		assertTrue(page, page.contains("ExamplesQueue1") && page.contains("ExamplesTopic1"));
		browser.submit("generalForm", "brokerName", "brokerI6");
		assertTrue(jmsMain().contains("<broker-name>brokerI6</broker-name>"));
		browser.submit("generalForm", "brokerName", before);
		assertTrue(jmsMain().contains("<broker-name>" + before + "</broker-name>"));
		page = follow(browser, "Access log");
		assertTrue(page, page.contains("id=\"access_logForm\""));
		page = follow(browser, "Logging");
		assertTrue(page, page.contains("id=\"loggingForm\""));
	}

	@Test
	public void connectionFactoryIsCreatedChangedAndListed() throws Exception {
		Console browser = login();
		open(browser, "JMSConnectionFactoryResource_Create", ENGINE);
		browser.submit("generalForm", "type", "TOPIC", "name", "cfI6" + RUN, "exportName", "cfI6" + RUN + "Export");
		// Creation is a wizard: general settings, then the thread pool with Next, then the create
		// form; each submit acts on the page the previous one returned.
		browser.submit("thread_poolForm", "min", "2", "max", "4", "next", "Next");
		String page = browser.submit("createForm", "createNow", "on");
		assertTrue(jmsMain().contains("<name>cfI6" + RUN + "</name>"));
		assertTrue(jmsMain().contains("<max>4</max>"));
		page = open(browser, "JMSConnectionFactoryResource_Overview", ENGINE);
		assertTrue(page, page.contains("cfI6" + RUN + "Export"));
		follow(browser, "cfI6" + RUN);
		browser.submit("generalForm", "clientId", "clientI6" + RUN);
		assertTrue(jmsMain().contains("<client-id>clientI6" + RUN + "</client-id>"));
		open(browser, "JMSConnectionFactoryResource_Overview", ENGINE);
		// The delete link is the one whose href ends with sp=ScfI6 and the run suffix; requesting
		// it must remove the factory from JMSMain.xml.
		Matcher link = Pattern.compile("<a[^>]*href=\"([^\"]*sp=ScfI6" + RUN + ")\"").matcher(browser.page);
		assertTrue(browser.page, link.find());
		browser.get(link.group(1).replace("&amp;", "&"));
		assertFalse(jmsMain().contains("cfI6" + RUN));
		String factory = ENGINE.replace("jeusType=JMSEngine,name=node1_jms_engine1",
				"JMSEngine=node1_jms_engine1,JMSResource=node1_jms_engine1,jeusType=JMSConnectionFactoryResource,name=");
		open(browser, "JMSConnectionFactoryResource_Configuration", factory + "TopicConnectionFactory1");
		// A second login opens QueueConnectionFactory1 in its own Console; browser then submits
		// the TopicConnectionFactory1 form it opened earlier, and that save must still succeed.
		open(login(), "JMSConnectionFactoryResource_Configuration", factory + "QueueConnectionFactory1");
		page = browser.submit("generalForm", "clientId", "client1");
		// The message can come back with + for spaces, so + is turned into a space before
		// matching.
		assertTrue(page, page.replace('+', ' ').contains("The settings were saved."));
	}

	@Test
	public void duplicateConnectionFactoryNameIsRefused() throws Exception {
		Console browser = login();
		String before = jmsMain();
		// Takes the name of the first connection factory in the file; creating another with that
		// name must be refused and leave the file unchanged.
		Matcher taken = Pattern.compile("<connection-factory>\\s*<type>\\w+</type>\\s*<name>(\\w+)</name>").matcher(before);
		assertTrue(before, taken.find());
		open(browser, "JMSConnectionFactoryResource_Create", ENGINE);
		String page = browser.submit("generalForm", "name", taken.group(1));
		assertTrue(page, page.replace('+', ' ').contains(taken.group(1) + " is already in use."));
		assertTrue(jmsMain().equals(before));
	}

	@Test
	public void queueAndTopicAreCreatedAndChanged() throws Exception {
		Console browser = login();
		for (String type : new String[] { "queue", "topic" }) {
			open(browser, "JMSDestinationResource_Create", ENGINE, type);
			browser.submit("generalForm", "name", type + "I6" + RUN);
			browser.submit("createForm", "bindNow", "on");
			// Requires the type line to be followed directly by the name line with eight spaces of
			// indent, so the match depends on how the file is laid out.
			assertTrue(jmsMain(), jmsMain().contains("<type>" + type + "</type>\n        <name>" + type + "I6" + RUN + "</name>"));
		}
		String page = open(browser, "JMSDestinationResource_Overview", ENGINE);
		assertTrue(page, page.contains("queueI6" + RUN) && page.contains("topicI6" + RUN));
		follow(browser, "topicI6" + RUN);
		browser.submit("generalForm", "exportName", "topicI6Export" + RUN);
		assertTrue(jmsMain().contains("<export-name>topicI6Export" + RUN + "</export-name>"));
	}

	@Test
	public void runtimePagesShowWhatTheEngineReports() throws Exception {
		Console browser = login();
		String queue = ENGINE.replace("jeusType=JMSEngine,name=node1_jms_engine1",
				"JMSEngine=node1_jms_engine1,JMSResource=node1_jms_engine1,jeusType=JMSDestinationResource,name=ExamplesQueue1");
		String page = open(browser, "JMSDestinationResource_Overview", ENGINE);
		assertTrue(page, page.contains("ExamplesQueue1"));
		page = open(browser, "JMSDestinationResource_Statistics", queue);
		assertTrue(page, page.contains("Message id") && page.contains("Remove all messages"));
		page = open(browser, "JMSDestinationResource_Consumers", queue);
		assertTrue(page, page.contains("The destination has no consumer."));
		open(browser, "JeusServiceJMSEngine_Actions", ENGINE);
		page = follow(browser, "Connected clients");
		assertTrue(page, page.contains("No client is connected."));
	}

	@Test
	public void jmsMainIsDistributedToAnotherEngine() throws Exception {
		Console browser = login();
		String page = open(browser, "JeusServiceJMSEngine_Distribute", ENGINE);
		// Finds the field whose label is node1_jms_engine2 and keeps its name attribute to tick it
		// in the submit.
		Matcher target = Pattern.compile("name=\"(\\w+)\"[^>]*>\\s*<span[^>]*>\\s*(?:<span[^>]*>)?node1_jms_engine2").matcher(page);
		assertTrue(page, target.find());
		File engine2 = new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/node1_jms_engine2/JMSMain.xml");
		// engine2's file is saved as bytes and written back in finally, so the distributed copy
		// does not outlive the test.
		byte[] before = Files.readAllBytes(engine2.toPath());
		try {
			page = browser.submit("distributeForm", target.group(1), "on");
			assertTrue(page, page.replace('+', ' ').contains("JMSMain.xml was distributed."));
			assertTrue(new String(Files.readAllBytes(engine2.toPath()), StandardCharsets.UTF_8).contains("<name>ExamplesQueue1</name>"));
		} finally {
			Files.write(engine2.toPath(), before);
		}
	}

	@Test
	public void emptyDestinationNameAndInvalidPortAreRefused() throws Exception {
		Console browser = login();
		String before = jmsMain();
		open(browser, "JMSDestinationResource_Create", ENGINE, "queue");
		String page = browser.submit("generalForm", "name", "");
		// An empty name keeps the form on screen with an error and saves nothing.
		assertTrue(page, page.contains("id=\"generalForm\"") && page.contains("class=\"error\""));
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Server channels");
		page = browser.submit("server_channelForm", "port", "not-a-port");
		assertTrue(page, page.contains("class=\"fieldInvalid\""));
		// A non-numeric port marks the field invalid; an empty one gives the required-value
		// message. Neither may change JMSMain.xml.
		page = browser.submit("server_channelForm", "port", "");
		assertTrue(page, page.contains("You must enter a value for Port."));
		assertTrue(jmsMain().equals(before));
	}

	@Test
	public void clusterServerIsAddedAndRemoved() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Cluster");
		browser.submit("jms_server_addForm", "jsBrokerName", "brokerI6" + RUN, "jsBrokerId", "9");
		// The new broker must be written with id 9 right after its name.
		assertTrue(jmsMain(), jmsMain().contains("<broker-name>brokerI6" + RUN + "</broker-name>\n            <broker-id>9</broker-id>"));
		Matcher delete = Pattern.compile("<a[^>]*href=\"([^\"]*sp=SbrokerI6" + RUN + ")\"").matcher(browser.page);
		assertTrue(browser.page, delete.find());
		browser.get(delete.group(1).replace("&amp;", "&"));
		assertFalse(jmsMain().contains("brokerI6" + RUN));
	}

	/** The href of the first link of the last page whose href contains part. */
	static String href(Console browser, String part) {
		// Like follow, but matches part inside the href and returns the decoded URL without
		// requesting it.
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(browser.page);
		assertTrue("no link " + part + " in " + browser.page, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void storageIsSaved() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Storage");
		// The changePersistenceStore link with persistence_store=2 must bring up a jdbcDataSource
		// field; submitting option 0 must write a jdbc data source.
		String page = browser.get(href(browser, "changePersistenceStore") + "&persistence_store=2");
		assertTrue(page, page.contains("name=\"jdbcDataSource\""));
		browser.submit("storageForm", "jdbcDataSource", "0");
		assertTrue(jmsMain(), jmsMain().matches("(?s).*<persistence-store>\\s*<jdbc>\\s*<data-source>\\w+</data-source>.*"));
		browser.get(href(browser, "changePersistenceStore") + "&persistence_store=1");
		browser.submit("storageForm");
		// Value 1 must write an empty journal store, and after reopening, the Storage page must
		// show 1 as selected; value 0 must remove the element.
		assertTrue(jmsMain(), jmsMain().matches("(?s).*<persistence-store>\\s*<journal/>\\s*</persistence-store>.*"));
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		assertTrue(follow(browser, "Storage").matches("(?s).*value=\"1\" selected=\"selected\".*"));
		browser.get(href(browser, "changePersistenceStore") + "&persistence_store=0");
		browser.submit("storageForm");
		assertFalse(jmsMain().contains("<persistence-store"));
	}

	@Test
	public void failOverIsSaved() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Fail-over");
		// With fail_over=2 the form offers standbyBroker; choosing option 1 must write broker2 as
		// standby, and fail_over=0 must remove the fail-over element.
		String page = browser.get(href(browser, "changeFailOver") + "&fail_over=2");
		assertTrue(page, page.contains("name=\"standbyBroker\""));
		browser.submit("failOverForm", "standbyBroker", "1");
		assertTrue(jmsMain(), jmsMain().matches("(?s).*<fail-over>\\s*<standby>\\s*<broker-name>broker2</broker-name>.*"));
		browser.get(href(browser, "changeFailOver") + "&fail_over=0");
		browser.submit("failOverForm");
		assertFalse(jmsMain().contains("<fail-over"));
	}

	@Test
	public void clusterServiceIsSaved() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Cluster");
		// Sets the first cluster broker's id to 7, then back to 2, checking each save in the file.
		browser.submit("cluster_titleForm", "brokerIds_0", "7");
		assertTrue(jmsMain(), jmsMain().contains("<broker-name>broker2</broker-name>\n            <broker-id>7</broker-id>"));
		browser.submit("cluster_titleForm", "brokerIds_0", "2");
		assertTrue(jmsMain(), jmsMain().contains("<broker-name>broker2</broker-name>\n            <broker-id>2</broker-id>"));
	}

	@Test
	public void treeGivesDestinationsTheirMBeanNames() throws Exception {
		Console browser = login();
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		String items = browser.get(tree + "&refresh=true");
		// Expands the tree one level per key: the first uniqueKey containing the key is requested
		// with expand=true, and the next key is searched in that answer.
		for (String key : new String[] { "jeusType=J2EEServer", "name=node1_container1", "name=node1_jms_engine1" }) {
			Matcher item = Pattern.compile("\"uniqueKey\":\"([^\"]*" + key + "[^\"]*)\"").matcher(items);
			assertTrue(items, item.find());
			items = browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode(item.group(1), StandardCharsets.UTF_8));
		}
		Matcher link = Pattern.compile("\"href\":\"([^\"]*page=JMSDestinationResource_Configuration[^\"]*ExamplesQueue1)\"").matcher(items);
		assertTrue(items, link.find());
		// The destination's link must carry its full URL-encoded MBean name, including the
		// JMSResource key.
		assertTrue(link.group(1), link.group(1).contains("JEUS%3A") && link.group(1).contains("JMSResource%3Dnode1_jms_engine1"));
		browser.get(link.group(1));
		String page = follow(browser, "Messages");
		assertTrue(page, page.contains("Message id") && page.contains("Remove all messages"));
	}

	@Test
	public void pendingParticipantsAreCommittedAndRolledBack() throws Exception {
		Console browser = login();
		String page = open(browser, "JeusServiceJMSEngine_Transaction", ENGINE);
		// Commit, the first such link, must remove ID:xa3001-2 while ID:xa3002-1 stays; Rollback
		// then leaves no pending participant.
		assertTrue(page, page.contains("3001") && page.contains("ID:xa3001-2") && page.contains("3002"));
		page = follow(browser, "Commit");
		assertTrue(page, !page.contains("ID:xa3001-2") && page.contains("ID:xa3002-1"));
		page = follow(browser, "Rollback");
		assertTrue(page, page.contains("There is no pending XA participant."));
	}

	@Test
	public void boundDestinationIsDeletedAndCreatedAgain() throws Exception {
		Console browser = login();
		String name = "reI6" + RUN;
		// Runs twice to show a deleted, bound destination can be created again under the same
		// name.
		for (int i = 0; i < 2; i++) {
			open(browser, "JMSDestinationResource_Create", ENGINE, "queue");
			browser.submit("generalForm", "name", name);
			browser.submit("createForm", "bindNow", "on");
			assertTrue(jmsMain(), jmsMain().contains("<name>" + name + "</name>"));
			open(browser, "JMSDestinationResource_Overview", ENGINE);
			// The part keeps &amp; as written in the HTML because href matches before decoding;
			// this link deletes the destination.
			browser.get(href(browser, "sp=S" + name + "&amp;sp=T"));
			assertFalse(jmsMain().contains("<name>" + name + "</name>"));
		}
	}
}
