/*
 * Checks the shared-library pages against libraries.xml under jeus.home: listing, creating,
 * changing and removing a library, and the name checks on creation. The helpers openFromTree and
 * follow navigate as a user would, taking hrefs from the tree JSON and from the page a Console
 * last received; PermanentModuleTest imports them too. The change test keeps the file's text and
 * writes it back in finally, and the refusal test compares the file with the text it kept.
 */
package jeus.tool.webadmin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The shared libraries of the node (lib/shared/libraries.xml): list, add, change and remove. */
public class LibraryTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	static File libraries() {
		return new File(System.getProperty("jeus.home"), "lib/shared/libraries.xml");
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Opens the page that an item of the node tree (the root comes expanded with its children) links to. */
	static String openFromTree(Console browser, String page) throws Exception {
		String root = browser.get("/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true&refresh=true");
		// Takes the first href in the tree JSON whose URL holds page=<page>&; the trailing & keeps
		// a page name from matching a longer one.
		Matcher m = Pattern.compile("\"href\":\"([^\"]*page=" + page + "&[^\"]*)\"").matcher(root);
		assertTrue("no tree item opens " + page + " in " + root, m.find());
		return browser.get(m.group(1));
	}

	/** Follows the link of the last page whose address holds the text href and whose text starts with text. */
	static String follow(Console browser, String href, String text) throws Exception {
		// href is matched against the HTML-escaped attribute, so callers pass &amp; where the URL
		// has &; find is called once, so the first matching link is used.
		Matcher m = Pattern.compile("<a [^>]*href=\"([^\"]*" + Pattern.quote(href) + "[^\"]*)\"[^>]*>" + Pattern.quote(text)).matcher(browser.page);
		assertTrue("no link " + href + " " + text + " in " + browser.page, m.find());
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	@Test
	public void libraryIsAddedChangedAndRemoved() throws Exception {
		String before = read(libraries());
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		try {
			String page = openFromTree(browser, "SharedLibrary_Overview");
			assertTrue(page, page.contains(">hello-lib</a>") && page.contains("hello-lib (include: hello-lib.jar)"));
			String name = "lib" + System.nanoTime();
			follow(browser, "page=SharedLibrary_Create", "Add a shared library");
			page = browser.submit("form", "libraryName", name);
			// Success messages arrive URL-encoded with + for spaces, so the check looks for
			// was+created.
			assertTrue(page, page.contains(name + "+was+created.") && page.contains(">" + name + "</a>"));
			assertTrue(read(libraries()).contains("<library-name>" + name + "</library-name>"));

			follow(browser, "page=SharedLibrary_Configuration", "hello-lib");
			// The mode is sent as EXCLUDE and is expected in lower case in the stored files
			// element.
			page = browser.submit("form", "dir", "libs2", "mode", "EXCLUDE", "include", "other.jar");
			assertTrue(page, page.contains("hello-lib+was+updated."));
			String xml = read(libraries());
			assertTrue(xml, xml.contains("<files dir=\"libs2\" mode=\"exclude\">") && xml.contains("<include name=\"other.jar\"/>"));

			// The remove link carries the new library's name as sp=S<name>, which picks its Remove
			// link rather than the one of hello-lib.
			page = follow(browser, "component=remove&amp;page=SharedLibrary_Overview&amp;service=direct&amp;session=T&amp;sp=S" + name, "Remove");
			assertTrue(page, page.contains(name + "+was+removed."));
			assertFalse(read(libraries()).contains(name));
		} finally {
			Files.write(libraries().toPath(), before.getBytes("UTF-8"));
		}
	}

	@Test
	public void libraryNameMustBeGivenAndUnused() throws Exception {
		String before = read(libraries());
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		openFromTree(browser, "SharedLibrary_Overview");
		follow(browser, "page=SharedLibrary_Create", "Add a shared library");
		String page = browser.submit("form", "libraryName", "hello-lib");
		assertTrue(page, page.contains("<span class=\"error\">The name hello-lib is already in use.</span>"));
		page = browser.submit("form", "libraryName", "");
		assertTrue(page, page.contains("<span class=\"error\">You must enter a value for Name.</span>"));
		// Neither a duplicate name nor an empty one may change the file.
		assertEquals(before, read(libraries()));
	}
}
