package jeus.tool.webadmin.resource;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.tool.webadmin.Console;

/** Opening the resource pages and following their links as a logged-in administrator. */
class Pages {
	static final String NODE = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,name=node1";

	static Console login() throws Exception {
		Console.start();
		Console browser = new Console();
		browser.login("administrator", "jeusadmin");
		return browser;
	}

	/** Opens a page through the external service with an ObjectName, as the tree does. */
	static String open(Console browser, String page, String objectName) throws Exception {
		return browser.get("/webadmin/app?page=" + page + "&service=external&sp="
				+ URLEncoder.encode("S" + objectName, StandardCharsets.UTF_8));
	}

	/**
	 * Follows the link of the last page whose component id is the one given and whose first
	 * parameter is the string param (or, after a '#', that squeezed parameter, e.g. "#0").
	 */
	static String click(Console browser, String component, String param) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*component=" + Pattern.quote(component) + "&amp;[^\"]*)\"").matcher(browser.page);
		String sp = param == null ? null : "sp=" + (param.startsWith("#") ? param.substring(1) : URLEncoder.encode("S" + param, StandardCharsets.UTF_8));
		while (m.find()) {
			String href = m.group(1).replace("&amp;", "&");
			if (param == null || href.contains(sp + "&") || href.endsWith(sp))
				return browser.get(href);
		}
		throw new AssertionError("no link " + component + " " + param + " in " + browser.page);
	}

	/** The messages the page pops up (Dynamite's jeus.alert calls), decoded. */
	static String alerts(String page) {
		StringBuilder text = new StringBuilder();
		Matcher m = Pattern.compile("jeus\\.alert\\(decodeURL\\('([^']*)'\\)\\)").matcher(page);
		while (m.find())
			text.append(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)).append('\n');
		return text.toString();
	}

	/** Opens the page that the node tree's root item links to (the root comes expanded with its children). */
	static String openFromTree(Console browser, String page) throws Exception {
		String root = browser.get("/webadmin/app?component=tree&json=true&page=NodeTree&service=direct&session=T&updateParts=tree&load=true&refresh=true");
		Matcher m = Pattern.compile("\"href\":\"([^\"]*page=" + page + "&[^\"]*)\"").matcher(root);
		if (!m.find())
			throw new AssertionError("no tree item opens " + page + " in " + root);
		return browser.get(m.group(1));
	}

	/** Follows the first link of the last page that opens the page given. */
	static String follow(Console browser, String page) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*page=" + page + "&amp;[^\"]*)\"").matcher(browser.page);
		if (!m.find())
			throw new AssertionError("no link to " + page + " in " + browser.page);
		return browser.get(m.group(1).replace("&amp;", "&"));
	}
}
