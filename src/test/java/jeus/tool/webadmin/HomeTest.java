/*
 * Drives the web console through a Console client, started once in the class setup, and checks the
 * home, main and settings pages and the JSON node tree. The tree comes from a direct-service URL:
 * refresh=true gives the root, and expand=true with a uniqueKey gives that item's children. The
 * last test follows a node link on the cluster page in the same session and then requests the tree
 * again, so the root it answers depends on the node chosen before.
 */
package jeus.tool.webadmin;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The home page, its navigation and the node tree, as the stand-in node declares them. */
public class HomeTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	@Test
	public void homeShowsNodeVersionAndStartTime() throws Exception {
		Console browser = new Console();
		String home = browser.login("administrator", "jeusadmin");
		assertTrue(home, home.contains("node1"));
		assertTrue(home, home.contains("stand-in 1.0"));
		// The (?s) flag lets . cross line breaks; the pattern expects a date such as "Start time:
		// Monday, January 5, 2015", with a year from 2000 to 2099.
		assertTrue(home, home.matches("(?s).*Start time: \\w+, \\w+ \\d+, 20\\d\\d.*"));
		String main = browser.get("/webadmin/app?page=Main&service=page");
		assertTrue(main, main.contains("node1"));
		String settings = browser.get("/webadmin/app?page=Settings&service=page");
		assertTrue(settings, settings.contains("id=\"appearanceForm\""));
	}

	@Test
	public void nodeTreeShowsContainersAndOpensTheirPages() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		String root = browser.get(tree + "&refresh=true");
		assertTrue(root, root.contains("\"label\":\"node1\""));
		assertTrue(root, root.contains("jeusType=J2EEServer"));
		// The uniqueKey is the root item's key, URL-encoded because it holds = and , characters.
		String containers = browser.get(tree + "&expand=true&uniqueKey="
				+ java.net.URLEncoder.encode("JMXManager=node1,JeusManager=node1,j2eeType=Folder,jeusType=J2EEServer,name=node1", "UTF-8"));
		assertTrue(containers, containers.contains("\"label\":\"node1_container1\""));
		assertTrue(containers, containers.contains("\"label\":\"node1_container2\""));
		assertTrue(containers, containers.contains("page=J2EEServer_Configuration&service=external"));
	}

	@Test
	public void nodeTreeFollowsTheChosenNode() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String tree = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";
		browser.get(tree + "&refresh=true");
		String cluster = browser.get("/webadmin/app?page=Cluster&service=page");
		// Links on the cluster page are HTML-escaped, so &amp; is turned back into & before the
		// link is requested.
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*)\">node2<").matcher(cluster);
		assertTrue(cluster, link.find());
		browser.get(link.group(1).replace("&amp;", "&"));
		String root = browser.get(tree);
		assertTrue(root, root.contains("\"label\":\"node2\""));
	}
}
