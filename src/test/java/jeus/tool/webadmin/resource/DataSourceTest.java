/*
 * Checks the data source pages of node1's JDBC resource service and container1's JDBC pool against
 * node1's JEUSMain.xml and the beans read through MEJBUtility. Tests that need a live database
 * call postgres first, which skips them through JUnit assumptions when the driver is missing or
 * the start script fails. addDatabase writes an entry straight into the descriptor, so the console
 * has to pick it up from the file.
 */
package jeus.tool.webadmin.resource;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.file.Files;

import javax.management.ObjectName;

import org.junit.Test;

import jeus.jdbc.info.CPInfo;
import jeus.management.enterprise.agent.MEJBUtility;

import jeus.tool.webadmin.Console;

/** Data sources of the node: list, connection test on a real PostgreSQL, bind, pools. */
public class DataSourceTest {
	static final String SERVICE = "JEUS:JMXManager=node1,JeusManager=node1,j2eeType=JeusService,jeusType=JDBCResourceService,name=node1";

	/** Starts the stand-in's PostgreSQL (.ci/pg-start) or skips the test that needs it. */
	static void postgres() throws Exception {
		try {
			// Probing by name finds the driver on the class path without the test needing it at
			// compile time.
			Class.forName("org.postgresql.ds.PGConnectionPoolDataSource");
		} catch (ClassNotFoundException e) {
			// assumeTrue with false skips the test with this message instead of failing it.
			assumeTrue("the PostgreSQL driver (org.postgresql:postgresql) is not on the class path", false);
		}
		// inheritIO shows the script's output in the test log; waitFor blocks until it exits, and
		// any exit code other than 0 skips the test.
		Process p = new ProcessBuilder("bash", ".ci/pg-start").inheritIO().start();
		assumeTrue("PostgreSQL could not be started by .ci/pg-start (apt-get install postgresql)", p.waitFor() == 0);
	}

	@Test
	public void connectionTestReachesRealDatabase() throws Exception {
		postgres();
		Console browser = Pages.login();
		String overview = Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", SERVICE);
		// Both pgds and datasource2 must be listed before either is tested.
		assertTrue(overview, overview.contains("pgds") && overview.contains("datasource2"));
		String tested = Pages.click(browser, "test", "pgds");
		assertTrue(tested, Pages.alerts(tested).contains("The connection test succeeded."));
	}

	@Test
	public void connectionTestWithoutDriverFails() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", SERVICE);
		// The test of datasource2 is expected to fail, as the test's name says, for lack of a
		// driver.
		String tested = Pages.click(browser, "test", "datasource2");
		assertTrue(tested, Pages.alerts(tested).contains("The connection test failed."));
	}

	@Test
	public void runningPoolShowsStatisticsConnectionsAndIsReconfigured() throws Exception {
		postgres();
		Console browser = Pages.login();
		Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", SERVICE);
		String refreshed = Pages.click(browser, "refresh", "pgds");
		// A refresh of pgds must report that it reached every engine container.
		assertTrue(refreshed, Pages.alerts(refreshed).contains("refreshed in every engine container"));
		String pool = "JEUS:JMXManager=node1_container1,JeusManager=node1,J2EEServer=node1_container1,JDBCResource=node1_container1,j2eeType=JDBCDataSource,name=pgds";
		String stats = Pages.open(browser, "JDBCDataSource_Statistics", pool);
		// After the refresh the pool must hold 2 connections.
		assertTrue(stats, stats.contains("<td id=\"poolSize\">2</td>"));

		String connections = Pages.open(browser, "JDBCDataSource_Connections", pool);
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("<td>(pgds-\\d+)</td>").matcher(connections);
		assertTrue(connections, id.find());
		// Opens the first trace link, then the connections page is opened again so the destroy
		// link is found on it.
		String trace = Pages.click(browser, "trace", null);
		assertTrue(trace, trace.contains(id.group(1) + " Trace"));
		Pages.open(browser, "JDBCDataSource_Connections", pool);
		String destroyed = Pages.click(browser, "destroy", id.group(1));
		// The destroyed id must be gone from the page that answers.
		assertTrue(destroyed, Pages.alerts(destroyed).contains("The connection was destroyed.") && !destroyed.contains(">" + id.group(1) + "<"));

		String pools = Pages.open(browser, "JDBCDataSource_Overview",
				"JEUS:J2EEServer=node1_container1,JMXManager=node1_container1,JeusManager=node1,j2eeType=JDBCResource,name=node1_container1");
		assertTrue(pools, pools.contains(">pgds</a>"));
		Pages.click(browser, "enableDisable", new ObjectName(pool).getCanonicalName());
		// The pool's Working attribute must turn false on the first click and back to true on the
		// second.
		assertTrue(browser.page, !(Boolean) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(pool), "Working"));
		Pages.click(browser, "enableDisable", new ObjectName(pool).getCanonicalName());
		assertTrue(browser.page, (Boolean) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(pool), "Working"));

		Pages.open(browser, "JDBCDataSource_Reconfigure", pool);
		browser.submit("poolForm", "MaxPoolSize", "7");
		assertTrue(browser.page, cpInfo(pool).getMax() == 7);
		// A value that is not a number must be marked as a failure and leave the max at 7.
		browser.submit("poolForm", "MaxPoolSize", "seven");
		assertTrue(browser.page, browser.page.contains("class=\"fail\"") && cpInfo(pool).getMax() == 7);
		// Puts the max back to 30 before the user is changed.
		browser.submit("poolForm", "MaxPoolSize", "30");
		// the pool's connections are opened again as the new user, whom the database does not know
		browser.submit("securityForm", "User", "nosuchuser");
		// The message passed is the page Pages.open answers, while the condition reads
		// browser.page; with an unknown user the pool size must be 0.
		assertTrue(Pages.open(browser, "JDBCDataSource_Statistics", pool), browser.page.contains("<td id=\"poolSize\">0</td>"));
		Pages.open(browser, "JDBCDataSource_Reconfigure", pool);
		browser.submit("securityForm", "User", "postgres", "Password", "any");
		// With a user the database knows, the pool must hold 2 connections again.
		assertTrue(Pages.open(browser, "JDBCDataSource_Statistics", pool), browser.page.contains("<td id=\"poolSize\">2</td>"));
	}

	private static CPInfo cpInfo(String pool) throws Exception {
		// Reads the pool's CPInfo attribute, whose getMax shows the max pool size stored by the
		// reconfigure form.
		return (CPInfo) MEJBUtility.getMEJBUtility().getAttribute(new ObjectName(pool), "CPInfo");
	}

	static File descriptor() {
		return new File(System.getProperty("jeus.home"), "config/node1/JEUSMain.xml");
	}

	/** Puts a database entry into the node's descriptor, as another tool would. */
	static synchronized void addDatabase(String exportName) throws Exception {
		String xml = new String(Files.readAllBytes(descriptor().toPath()), "UTF-8");
		xml = xml.replaceFirst("<data-source>", "<data-source><database><vendor>postgresql</vendor><export-name>" + exportName
				+ "</export-name><data-source-class-name>org.postgresql.ds.PGSimpleDataSource</data-source-class-name>"
				+ "<data-source-type>DataSource</data-source-type></database>");
		Files.write(descriptor().toPath(), xml.getBytes("UTF-8"));
	}

	@Test
	public void dataSourceIsBoundAndRemoved() throws Exception {
		// The nanoTime suffix gives an export name no earlier run can have used.
		String name = "ds" + System.nanoTime();
		addDatabase(name);
		Console browser = Pages.login();
		String overview = Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", SERVICE);
		assertTrue(overview, overview.contains("<td>" + name + "</td>"));
		String bound = Pages.click(browser, "bind", name);
		assertTrue(bound, Pages.alerts(bound).contains(name + " was bound."));
		String removed = Pages.click(browser, "remove", name);
		assertTrue(removed, Pages.alerts(removed).contains(name + " was removed."));
		String xml = new String(Files.readAllBytes(descriptor().toPath()), "UTF-8");
		// Removal must delete only this entry and leave pgds in the file.
		assertTrue(xml, !xml.contains(name) && xml.contains("<export-name>pgds</export-name>"));
	}

	@Test
	public void memberOfClusterDataSourceIsNotRemoved() throws Exception {
		Console browser = Pages.login();
		Pages.open(browser, "JeusServiceJDBCDataSourceService_Overview", SERVICE);
		String refused = Pages.click(browser, "remove", "datasource1");
		// datasource1 is a member of clusterds1, so removal must be refused and its entry kept in
		// the descriptor.
		assertTrue(refused, Pages.alerts(refused).contains("member of the cluster data source clusterds1"));
		String xml = new String(Files.readAllBytes(descriptor().toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<export-name>datasource1</export-name>"));
	}
}
