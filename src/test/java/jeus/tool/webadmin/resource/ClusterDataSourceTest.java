/*
 * Walks the cluster data source wizard and configuration page of node1's JDBC resource service,
 * checking node1's JEUSMain.xml after each step. Page handling goes through the Pages helpers;
 * descriptor rereads the file on each call, so every check sees the latest save.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import jeus.tool.webadmin.Console;

/** Cluster data sources: the creation wizard and the configuration page. */
public class ClusterDataSourceTest {
	static String descriptor() throws Exception {
		// Unlike NodeTest.file there is no default here; with jeus.home unset, new File(null, ...)
		// resolves config/node1/JEUSMain.xml against the working directory.
		return new String(Files.readAllBytes(new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml").toPath()), "UTF-8");
	}

	@Test
	public void clusterDataSourceIsCreatedChangedAndRemoved() throws Exception {
		// The nanoTime suffix gives an export name no earlier run can have used.
		String name = "cds" + System.nanoTime();
		Console browser = Pages.login();
		Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", DataSourceTest.SERVICE);
		Pages.follow(browser, "JeusServiceJDBCClusterDataSourceService_Create");
		browser.submit("generalForm", "exportName", name);
		// The member choice is by index: 0 is datasource1, and 1, sent on the configuration page
		// below, becomes datasource2.
		browser.submit("data_source_nameForm", "dataSourceName", "0");
		assertTrue(browser.page, browser.page.contains("datasource1"));
		browser.submit("createForm", "bindNow", "on");
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was created."));
		assertTrue(browser.page, browser.page.contains("<td>" + name + "</td>"));
		assertTrue(descriptor().contains("<export-name>" + name + "</export-name>"));

		Pages.open(browser, "JeusServiceJDBCClusterDataSourceService_Configuration",
				"JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,JDBCResourceService=node1,jeusType=JDBCClusterDataSourceService,name=" + name);
		browser.submit("form", "dataSourceName", "1");
		assertTrue(browser.page, Pages.alerts(browser.page).contains(name + " was updated."));
		String xml = descriptor();
		// Starts at this entry's export name and cuts at its first closing cluster-ds tag, so only
		// this entry's members are checked.
		String entry = xml.substring(xml.indexOf("<export-name>" + name));
		assertTrue(entry, entry.substring(0, entry.indexOf("</cluster-ds>")).contains("<data-source>datasource2</data-source>"));

		String removed = Pages.click(browser, "removeCluster", name);
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		// After removal the name must not occur anywhere in the descriptor.
		assertTrue(!descriptor().contains(name));
	}

	@Test
	public void clusterDataSourceNeedsUnusedNameAndMember() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", DataSourceTest.SERVICE);
		Pages.follow(browser, "JeusServiceJDBCClusterDataSourceService_Create");
		// datasource2 is taken, so the first step must refuse it before going on.
		browser.submit("generalForm", "exportName", "datasource2");
		assertTrue(browser.page, browser.page.contains("The name datasource2 is already in use."));
		browser.submit("generalForm", "exportName", "cds" + System.nanoTime());
		// Sending the member form with nothing chosen must be refused.
		browser.submit("data_source_nameForm");
		assertTrue(browser.page, Pages.alerts(browser.page).contains("Choose at least one datasource."));
	}
}
