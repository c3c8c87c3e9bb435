package jeus.tool.webadmin.security;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

/** Pages, links and files of the security domains shared by the tests of this package. */
class Security {
	static final String SERVICE = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=SecurityService,name=SecurityService";
	static final String SYSTEM = "JEUS:JMXManager=node1,JeusManager=node1,SecurityService=SecurityService,j2eeType=JeusService,jeusType=SecurityDomain,name=SYSTEM_DOMAIN";

	static Console admin() throws Exception {
		Console.start();
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	/** Opens a page through the external service with the ObjectName as its parameter. */
	static String open(Console browser, String page, String objectName) throws Exception {
		return browser.get("/webadmin/app?page=" + page + "&service=external&sp=S"
				+ URLEncoder.encode(objectName, StandardCharsets.UTF_8));
	}

	/** Follows the first link labelled label that comes after the text after in the last page. */
	static String click(Console browser, String after, String label) throws Exception {
		int from = browser.page.indexOf(after);
		if (from < 0)
			throw new AssertionError("no " + after + " in " + browser.page);
		Matcher m = Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>(?:<span>)?" + Pattern.quote(label)).matcher(browser.page);
		if (!m.find(from))
			throw new AssertionError("no link " + label + " after " + after + " in " + browser.page);
		return browser.get(m.group(1).replace("&amp;", "&"));
	}

	/** Whether the page shows the message (Dynamite's alert carries it URL-encoded). */
	static boolean shows(String page, String message) {
		return page.contains(message) || page.contains(URLEncoder.encode(message, StandardCharsets.UTF_8));
	}

	static File file(String path) {
		return new File(System.getProperty("jeus.home", "target/jeus-home"), "config/node1/" + path);
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	/** Whether a login as user with password gets past the Login page. */
	static boolean canLogIn(String user, String password) throws Exception {
		String page = new Console().login(user, password);
		return !page.contains("The user name or the password is wrong.");
	}
}
