/*
 * Exercises pages reached from node1's tree in the web console: the virtual-node file and its
 * distribution, a JMS engine's server channel, and container1's transaction manager with its pool
 * and threads. Pages are reached through the helpers shared from NodeTest, or by asking the tree's
 * JSON for child items and following their href. Each test reads the file it changes
 * (vhost.properties, JMSMain.xml or JEUSMain.xml) first and writes it back in finally.
 */
package jeus.tool.webadmin.node;

import static jeus.tool.webadmin.node.NodeTest.follow;
import static jeus.tool.webadmin.node.NodeTest.open;
import static jeus.tool.webadmin.node.NodeTest.read;
import static jeus.tool.webadmin.node.NodeTest.shows;
import static jeus.tool.webadmin.node.NodeTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import javax.management.ObjectName;

import jeus.tool.webadmin.Console;

import org.apache.tapestry.util.io.SerializableAdaptor;
import org.junit.BeforeClass;
import org.junit.Test;

/** The virtual nodes, the server channels of a JMS engine, a container's transaction manager and its thread pool. */
public class ServicesTest {
	/**
	 * Key list shared by container1's beans; JMS and JTA add a type and name to it to name the JMS
	 * engine and the transaction resource.
	 */
	static final String C1 = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1";
	static final String JMS = C1 + ",j2eeType=JeusService,jeusType=JMSEngine,name=node1_jms_engine1";
	static final String JTA = C1 + ",j2eeType=JTAResource,name=node1_container1";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Test
	public void virtualNodesAreSavedFromTheTreesPage() throws Exception {
		String before = read("vhost.properties");
		try {
			Console browser = new Console();
			browser.login("administrator", "jeusadmin");
			// The tree answers JSON; refresh=true reloads its items so the virtual-node link is
			// present.
			String tree = browser.get("/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true&refresh=true");
			java.util.regex.Matcher href = java.util.regex.Pattern.compile("\"href\":\"([^\"]*JeusServiceVirtualNode_Configuration[^\"]*)\"").matcher(tree);
			assertTrue(tree, href.find());
			String page = browser.get(href.group(1));
			assertTrue(page, page.contains("vnode1=node1"));
			// The content field replaces the whole file, so the existing vnode1 line is sent again
			// with the new one.
			browser.submit("vnodeForm", "content", "vnode1=node1\nvnode2=node2\n", "ok", "OK");
			assertTrue(read("vhost.properties").contains("vnode2=node2"));
			// Opens the distribution page through the Distribute link of the page just saved.
			follow(browser, "Distribute");
			String answer = browser.submit("distributeForm", "targetNode", "on", "distribute", "OK");
			assertTrue(answer, shows(answer, "vhost.properties was distributed."));
		} finally {
			write("vhost.properties", before);
		}
	}

	@Test
	public void serverChannelIsCreatedAndConfigured() throws Exception {
		String before = read("node1/node1_jms_engine1/JMSMain.xml");
		try {
			// The second string parameter "New" is sent as sp=SNew after the engine's name.
			Console browser = open("JeusServiceServerChannel_Create", JMS, "New");
			// Creation takes two steps: this form with Next, then a second form confirmed with OK.
			browser.submit("form", "name", "channel9", "type", "1", "serverAddress", "127.0.0.1", "port", "9799", "next", "Next");
			browser.submit("form", "create", "OK");
			String jms = read("node1/node1_jms_engine1/JMSMain.xml");
			// (?s) lets .* cross line breaks and \s* allows the indentation between the new
			// channel's elements.
			assertTrue(jms, jms.matches("(?s).*<name>channel9</name>\\s*<server-address>127.0.0.1</server-address>\\s*<port>9799</port>.*"));

			String channel = "XML:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,JMSEngine=node1_jms_engine1,"
					+ "j2eeType=JeusService,jeusType=ServerChannel,name=channel9";
			// The channel is named in the XML domain as a string, while the engine's ObjectName is
			// squeezed by Tapestry's SerializableAdaptor and sent after sp= without the S used for
			// strings.
			browser.get("/webadmin/app?service=external&page=JeusServiceServerChannel_Configuration&sp=S" + URLEncoder.encode(channel, "UTF-8")
					+ "&sp=" + URLEncoder.encode(new SerializableAdaptor().squeeze(null, new ObjectName(JMS)), "UTF-8"));
			// A malformed URL must be refused and, as checked next, leave JMSMain.xml exactly as
			// created.
			String refused = browser.submit("form", "type", "0", "serverUrl", "not a url", "ok", "OK");
			assertTrue(refused, shows(refused, "The URL is not valid."));
			assertEquals(jms, read("node1/node1_jms_engine1/JMSMain.xml"));
			// Switching back to type 1 with an empty URL saves the port given here.
			browser.submit("form", "type", "1", "serverUrl", "", "port", "9798", "ok", "OK");
			assertTrue(read("node1/node1_jms_engine1/JMSMain.xml").contains("<port>9798</port>"));
		} finally {
			write("node1/node1_jms_engine1/JMSMain.xml", before);
		}
	}

	@Test
	public void transactionManagersPoolIsSavedAndItsThreadsShown() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = new Console();
			browser.login("administrator", "jeusadmin");
			String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
			browser.get(tree + "&refresh=true");
			// Expands node1's container folder, then takes the uniqueKey of container1's item from
			// that answer to expand it in turn.
			String containers = browser.get(tree + "&expand=true&uniqueKey="
					+ URLEncoder.encode("JMXManager=node1,JeusManager=node1,j2eeType=Folder,jeusType=J2EEServer,name=node1", "UTF-8"));
			java.util.regex.Matcher key = java.util.regex.Pattern.compile("\"uniqueKey\":\"([^\"]*name=node1_container1[^\"]*)\"").matcher(containers);
			assertTrue(containers, key.find());
			String items = browser.get(tree + "&expand=true&uniqueKey=" + URLEncoder.encode(key.group(1), "UTF-8"));
			java.util.regex.Matcher href = java.util.regex.Pattern.compile("\"href\":\"([^\"]*JTAResource_Configuration[^\"]*)\"").matcher(items);
			assertTrue(items, href.find());
			browser.get(href.group(1));
			// A negative min must be refused with an error mark and leave JEUSMain.xml unchanged.
			String refused = browser.submit("poolingForm", "min", "-1", "poolingOk", "OK");
			assertTrue(refused, refused.contains("class=\"error\""));
			assertEquals(before, read("node1/JEUSMain.xml"));
			browser.submit("poolingForm", "min", "3", "max", "12", "poolingOk", "OK");
			String main = read("node1/JEUSMain.xml");
			// The pool is stored under tm-config/pooling with the sent min 3 and max 12.
			assertTrue(main, main.matches("(?s).*<tm-config>\\s*<pooling>\\s*<min>3</min>\\s*<max>12</max>.*"));
			String threads = follow(browser, "Threads of the pool");
			assertTrue(threads, threads.contains("node1_container1-TMLink-1"));
			// Follows the first Interrupt link of the threads page.
			String interrupted = follow(browser, "Interrupt");
			// The check expects a refusal for a thread that is idle.
			assertTrue(interrupted, shows(interrupted, "could not be interrupted.")); // its threads are idle
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void transactionManagerIsSaved() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("JTAResource_Configuration", JTA);
			// Submitting the form with no fields changed must still write the recovery log's file
			// name recovery.log.
			String answer = browser.submit("form", "ok", "OK");
			assertTrue(answer, shows(answer, "The settings were saved."));
			assertTrue(read("node1/JEUSMain.xml").contains("<file-name>recovery.log</file-name>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}

	@Test
	public void recoveryLogFileIsSavedAndReset() throws Exception {
		String before = read("node1/JEUSMain.xml");
		try {
			Console browser = open("JTAResource_Configuration", JTA);
			// A valid time of 6 with unit Hours must be stored as valid-hour 6.
			browser.submit("recovery_logForm", "fileName", "tx.log", "validHour", "6", "validUnit", "Hours", "recoveryLogFileOk", "OK");
			String main = read("node1/JEUSMain.xml");
			// Cuts out the recovery-log-file element so its children are checked apart from the
			// rest of the file.
			String log = main.substring(main.indexOf("<recovery-log-file>"), main.indexOf("</recovery-log-file>"));
			assertTrue(log, log.contains("<file-name>tx.log</file-name>") && log.contains("<valid-hour>6</valid-hour>") && !log.contains("<valid-day>"));
			// Reset must remove the whole element and report a reset, not a save.
			String answer = browser.submit("recovery_logForm", "recoveryLogFileReset", "Reset");
			assertTrue(answer, shows(answer, "The settings were reset.") && !shows(answer, "The settings were saved."));
			assertFalse(read("node1/JEUSMain.xml").contains("<recovery-log-file>"));
		} finally {
			write("node1/JEUSMain.xml", before);
		}
	}
}
