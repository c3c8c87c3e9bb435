/*
 * Exercises the online help through a Console: opening it from the home page and from another
 * page's help link, loading the contents tree, running searches, and rendering help files through
 * service=htmlrender. The static href helper finds the next link in a response and is shared with
 * EtcTest, so each test chains requests through the pages it gets back. The last test never logs
 * in before using the search form.
 */
package jeus.tool.webadmin.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** The online help: opened from the home page or a page's help link, its contents, its search. */
public class OnlineHelpTest {
	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	static String href(String page, String contains) {
		// Finds the first href or url attribute whose value contains the given text; Pattern.quote
		// makes ?, . and & in it match literally. Example: "page=X" on <a
		// href="/app?page=X&amp;sp=1"> yields /app?page=X&sp=1 after the decoding below.
		Matcher m = Pattern.compile("(?:href|url)=\"([^\"]*" + Pattern.quote(contains) + "[^\"]*)\"").matcher(page);
		// Failing with AssertionError reports a missing link as a test failure and puts the whole
		// page in the message.
		if (!m.find())
			throw new AssertionError("no link with " + contains + " in " + page);
		// Attributes write & as &amp;, so it is decoded to give a URL the Console can request.
		return m.group(1).replace("&amp;", "&");
	}

	@Test
	public void searchTheHelpAndOpenAResult() throws Exception {
		Console browser = new Console();
		String home = browser.login("administrator", "jeusadmin");
		browser.get(href(home, "page=OnlineHelp_Help"));
		String results = browser.submit("searchForm", "query", "naming");
		// Only the results list, from its opening <ul> up to the first </ul>, is searched, so
		// links elsewhere on the page do not count as results.
		String list = results.substring(results.indexOf("<ul class=\"results\">"), results.indexOf("</ul>"));
		String result = href(list, "service=htmlrender");
		assertTrue(result, result.contains("ch04.html"));
		assertFalse(list, list.contains("ch02.html"));
		// The body returned by get is only the failure message; the assertion itself reads
		// browser.page.
		assertTrue(browser.get(result), browser.page.contains("<h1>The JNDI browser</h1>"));
	}

	@Test
	public void contentsAndPageHelpLinks() throws Exception {
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		String settings = browser.get("/webadmin/app?page=Settings&service=page");
		String help = browser.get(href(settings, "page=OnlineHelp_Help"));
		// the page's help in the right pane, the contents as a tree built from ch01.html
		String shown = href(help, "path=help%2Fen%2Fonline-help%2Fch03.html");
		String contents = browser.get(href(help, "component=sitemap"));
		assertTrue(contents, contents.contains("\"name\":\"Settings and locking\""));
		assertTrue(contents, contents.contains("\"name\":\"The JNDI browser\""));
		assertTrue(browser.get(shown), browser.page.contains("<h1>Settings and locking</h1>"));
		// the home page's help opens the index
		browser.get("/webadmin/app?page=OnlineHelp_Help&service=external");
		// Opened without a page to describe, the help's right pane points at index.html.
		assertTrue(browser.get(href(browser.page, "path=help%2Fen%2Fonline-help%2Findex.html")), browser.page.contains("<h1>Online help</h1>"));
	}

	@Test
	public void emptyOrUnknownQueryAndMissingFile() throws Exception {
		Console browser = new Console();
		browser.get("/webadmin/app?page=OnlineHelp_Help&service=external");
		// A word absent from the index gives the "Nothing found." message.
		String nothing = browser.submit("searchForm", "query", "xylophone");
		assertTrue(nothing, nothing.contains("Nothing found."));
		// an empty query shows the contents again
		String empty = browser.submit("searchForm", "query", "");
		assertTrue(empty, empty.contains("component=sitemap"));
		assertFalse(empty, empty.contains("Nothing found."));
		// A path to a help file that does not exist answers with a page containing 404.
		String missing = browser.get("/webadmin/app?service=htmlrender&encoding=UTF-8&path=help%2Fen%2Fonline-help%2Fnone.html");
		assertTrue(missing, missing.contains("404"));
	}
}
