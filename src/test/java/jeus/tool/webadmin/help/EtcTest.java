/*
 * Drives the console's JNDI browser and element documentation pages through a logged-in Console
 * and asserts on the raw HTML and JSON each request returns. Each request takes its URL from the
 * response before it, using OnlineHelpTest.href: the node tree gives the monitor link, the monitor
 * page gives the JNDI tree, and the tree's action URLs give binding pages. Most steps therefore
 * depend on the page fetched just before. browseAContainersLocalTree binds a name through JNS
 * before browsing and unbinds it in finally, so a failed assertion does not leave the binding
 * behind.
 */
package jeus.tool.webadmin.help;

import static jeus.tool.webadmin.help.OnlineHelpTest.href;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import jeus.jndi.jns.common.JNS;
import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The JNDI browser of the node and of a container, and the documentation of a descriptor element. */
public class EtcTest {
	/**
	 * Tree request that returns JSON items; the first test appends &refresh=true to get the root
	 * level with its links.
	 */
	static final String TREE = "/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true";

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	/** The JNDI browser's tree (JSON) of the monitor page last opened. */
	static String jndiTree(Console browser) throws Exception {
		// Captured before the first get, because that get replaces browser.page with the
		// Etc_JNDITree page, which the next line then searches.
		String monitor = browser.page;
		browser.get(href(monitor, "page=Etc_JNDITree"));
		// By now browser.page is the Etc_JNDITree page, whose component=jndiTree link answers with
		// the tree that callers search for "name" entries.
		return browser.get(href(browser.page, "component=jndiTree"));
	}

	@Test
	public void browseTheNodesNamingTreeAndSeeABinding() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String root = browser.get(TREE + "&refresh=true");
		browser.get(href(root.replace("\\u0026", "&").replace("\"href\":\"", "href=\""), "page=Etc_JNDIMonitor"));
		String tree = jndiTree(browser);
		assertTrue(tree, tree.contains("\"name\":\"datasource1\""));
		assertTrue(tree, tree.contains("\"name\":\"ExamplesQueue1\""));
		// Tree nodes carry their URL in "action"; renaming it to href= lets href pick the one
		// whose sp is S/datasource1 (%2F decodes to /).
		String binding = browser.get(href(tree.replace("\"action\":\"", "href=\""), "sp=S%2Fdatasource1"));
		assertTrue(binding, binding.contains("<td>/datasource1</td>"));
		assertTrue(binding, binding.contains("<td>javax.sql.DataSource</td>"));
	}

	@Test
	public void browseAContainersLocalTree() throws Exception {
		String name = "jdbc/i13local";
		// Bound before the console is opened so the container's tree already holds it; the finally
		// below removes it whatever the outcome.
		JNS.bind("node1_container2", name, "javax.sql.DataSource");
		try {
			Console browser = new Console();
			browser.login("administrator", "jeusadmin");
			String server = "JEUS:JMXManager=node1_container2,JeusManager=node1,isTargetable=true,j2eeType=J2EEServer,name=node1_container2";
			// service=external opens a page straight from sp values; S followed by the URL-encoded
			// MBean name selects node1_container2's configuration page.
			String page = browser.get("/webadmin/app?page=J2EEServer_Configuration&service=external&sp=S" + URLEncoder.encode(server, "UTF-8"));
			browser.get(href(page, "page=Etc_JNDIMonitor"));
			String tree = jndiTree(browser);
			// a context (jdbc) holding the binding; contexts come after the plain bindings
			assertTrue(tree, tree.matches("(?s).*\"name\":\"jdbc\".*\"name\":\"i13local\".*"));
			// The first sp is S/jdbc/i13local, the binding inside the jdbc context; the page must
			// show the type it was bound with.
			String binding = browser.get(href(tree.replace("\"action\":\"", "href=\""), "sp=S%2Fjdbc%2Fi13local&sp=Strue"));
			assertTrue(binding, binding.contains("<td>javax.sql.DataSource</td>"));
			// The jdbc context itself, requested with a second true flag, shows up as a
			// javax.naming.Reference.
			String context = browser.get(href(tree.replace("\"action\":\"", "href=\""), "sp=S%2Fjdbc&sp=Strue&sp=Strue"));
			assertTrue(context, context.contains("<td>javax.naming.Reference</td>"));
		} finally {
			JNS.unbind("node1_container2", name);
		}
	}

	@Test
	public void unknownBindingShowsOnlyItsName() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String node = URLEncoder.encode("JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JNDI,name=node1", "UTF-8");
		// The binding page takes the node's JNDI MBean name, the path /none and two false flags;
		// for a name that is not bound it still shows the path but leaves the Class cell empty.
		String binding = browser.get("/webadmin/app?page=Etc_Binding&service=external&sp=S" + node + "&sp=S%2Fnone&sp=Sfalse&sp=Sfalse");
		assertTrue(binding, binding.contains("<td>/none</td>"));
		assertTrue(binding, binding.contains("<th>Class</th><td></td>"));
		// With only the MBean name and no path, the page shows the prompt instead of a binding.
		String empty = browser.get("/webadmin/app?page=Etc_Binding&service=external&sp=S" + node);
		assertTrue(empty, empty.contains("Choose a binding in the tree."));
	}

	@Test
	public void openTheDocumentationOfAnElementFromAConfigurationPage() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String manager = URLEncoder.encode("JEUS:JMXManager=node1,j2eeType=JeusService,jeusType=JeusManager,name=node1", "UTF-8");
		String page = browser.get("/webadmin/app?page=JeusServiceJEUSManager_Configuration&service=external&sp=S" + manager);
		// The configuration page already carries the element's description text, and its
		// Etc_ElementDocument link leads to the full entry with a heading.
		assertTrue(page, page.contains("starts the node again after it went down"));
		String doc = browser.get(href(page, "page=Etc_ElementDocument"));
		assertTrue(doc, doc.contains("<h2>Restart automatically</h2>"));
		assertTrue(doc, doc.contains("starts the node again after it went down unexpectedly."));
		// The two sp values, jeus-system and the path jeus-nodeType/none, name an element without
		// documentation; the page must show the notice and no <h2> heading at all.
		String unknown = browser.get("/webadmin/app?page=Etc_ElementDocument&service=external&sp=Sjeus-system&sp=Sjeus-nodeType%2Fnone");
		assertTrue(unknown, unknown.contains("This element has no documentation."));
		assertFalse(unknown, unknown.contains("<h2>"));
	}
}
