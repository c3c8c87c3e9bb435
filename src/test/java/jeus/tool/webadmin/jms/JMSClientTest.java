/*
 * Runs a real JMS client in the test's JVM, looking up factories and destinations through a
 * default InitialContext, and checks that the console's engine, destination, client, connection,
 * session and durable subscriber pages show what the client created. Navigation reuses JMSTest's
 * login, open and follow, and follow reads the last page the Console fetched, so the order of open
 * and follow calls matters. Every test closes its connection in finally, and two tests then reopen
 * pages to see the client gone. Names built with JMSTest.RUN keep this run's subscriptions and
 * messages apart from those of earlier runs.
 */
package jeus.tool.webadmin.jms;

import static jeus.tool.webadmin.jms.JMSTest.ENGINE;
import static jeus.tool.webadmin.jms.JMSTest.RUN;
import static jeus.tool.webadmin.jms.JMSTest.follow;
import static jeus.tool.webadmin.jms.JMSTest.login;
import static jeus.tool.webadmin.jms.JMSTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import jeus.tool.webadmin.Console;

import org.junit.BeforeClass;
import org.junit.Test;

/** A JMS client connected in the test's JVM, as the console's client, connection, session and durable subscriber pages show it. */
public class JMSClientTest {
	/**
	 * Replaces ENGINE's last two keys with those of a destination resource and leaves name= empty;
	 * tests append the destination, e.g. DESTINATION + "ExamplesQueue1".
	 */
	static final String DESTINATION = ENGINE.replace("jeusType=JMSEngine,name=node1_jms_engine1",
			"JMSEngine=node1_jms_engine1,JMSResource=node1_jms_engine1,jeusType=JMSDestinationResource,name=");

	@BeforeClass
	public static void start() throws Exception {
		Console.start();
	}

	static Connection connect(String factory) throws Exception {
		// The caller owns the returned connection and closes it in its own finally block.
		return ((ConnectionFactory) new InitialContext().lookup(factory)).createConnection();
	}

	@Test
	public void clientConnectionSessionAndConsumerAreShown() throws Exception {
		Console browser = login();
		Connection connection = connect("QueueConnectionFactory1");
		String client;
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The consumer stays open so the engine reports one client with one connection, one
			// session and one consumer.
			session.createConsumer((javax.jms.Queue) new InitialContext().lookup("ExamplesQueue1"));
			open(browser, "JeusServiceJMSEngine_Actions", ENGINE);
			String page = follow(browser, "Connected clients");
			// Takes the text of the cell right after the first all-digit cell in the clients table
			// as the client's name, later used as link text.
			client = page.replaceAll("(?s).*?<td>\\d+</td>\\s*<td>([^<]+)</td>.*", "$1");
			page = follow(browser, "Detail");
			assertTrue(page, page.contains("Connection count:1") && page.contains("Session count:1") && page.contains("Name:consumer1"));

			page = open(browser, "JMSDestinationResource_Consumers", DESTINATION + "ExamplesQueue1");
			// Following the client's name from the destination's consumers leads to that client's
			// page, which must count one connection.
			page = follow(browser, client);
			assertTrue(page, page.matches("(?s).*Connections</th><td>1</td>.*"));
			follow(browser, "Connections");
			page = follow(browser, "connection1");
			assertTrue(page, page.matches("(?s).*Transactional</th><td>false</td>.*"));
			page = follow(browser, "Sessions");
			assertTrue(page, page.contains("session1"));
			follow(browser, "session1");
			page = follow(browser, "Consumers");
			// The session's consumers page must link back to the same client and name the queue.
			assertTrue(page, page.contains(">" + client + "</a>") && page.contains("ExamplesQueue1"));
		} finally {
			connection.close();
		}
		// After close, the same pages must report no consumer and no connected client.
		String page = open(browser, "JMSDestinationResource_Consumers", DESTINATION + "ExamplesQueue1");
		assertTrue(page, page.contains("The destination has no consumer."));
		open(browser, "JeusServiceJMSEngine_Actions", ENGINE);
		page = follow(browser, "Connected clients");
		assertTrue(page, page.contains("No client is connected."));
	}

	@Test
	public void durableSubscriberIsShownUntilUnsubscribed() throws Exception {
		Console browser = login();
		Connection connection = connect("TopicConnectionFactory1");
		String topic = DESTINATION + "ExamplesTopic1";
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			Topic examples = (Topic) new InitialContext().lookup("ExamplesTopic1");
			// Closing the subscriber at once keeps the durable subscription registered, so the
			// message sent next, with kind a, matching the selector, is held for it; the listing
			// must show 1 in the third cell of its row.
			session.createDurableSubscriber(examples, "subI6" + RUN, "kind = 'a'", false).close();
			javax.jms.TextMessage message = session.createTextMessage("helloI6" + RUN);
			message.setStringProperty("kind", "a");
			session.createProducer(examples).send(message);
			String page = open(browser, "JMSDestinationResource_DurableSubscriber", topic);
			// The optional </span> allows for the name being wrapped in a span inside its link.
			assertTrue(page, page.contains("subscriber1") && page.matches("(?s).*subI6" + RUN + "(</span>)?</a></td>\\s*<td>[^<]*</td>\\s*<td>1</td>.*"));
			page = follow(browser, "subI6" + RUN);
			assertTrue(page, page.contains("client1") && page.contains("kind = "));
			// Unsubscribing removes the subscription; after close the page still lists subscriber1
			// but not this name.
			session.unsubscribe("subI6" + RUN);
		} finally {
			connection.close();
		}
		String page = open(browser, "JMSDestinationResource_DurableSubscriber", topic);
		assertTrue(page, page.contains("subscriber1") && !page.contains("subI6" + RUN));
	}

	@Test
	public void durableSubscriberNeedsClientIdAndGoneClientShowsNoStatistics() throws Exception {
		Console browser = login();
		Connection connection = connect("QueueConnectionFactory1");
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			try {
				// On a connection from QueueConnectionFactory1 this call must throw
				// javax.jms.IllegalStateException; reaching fail means it returned.
				session.createDurableSubscriber((Topic) new InitialContext().lookup("ExamplesTopic1"), "noIdI6" + RUN);
				fail("a durable subscriber without a client id was made");
			} catch (javax.jms.IllegalStateException expected) {
			}
			// A plain, non-durable consumer makes a client show on the Consumers page, opened last
			// inside try so browser.page still holds it after close.
			session.createConsumer((Topic) new InitialContext().lookup("ExamplesTopic1"));
			String page = open(browser, "JMSDestinationResource_DurableSubscriber", DESTINATION + "ExamplesTopic1");
			assertFalse(page, page.contains("noIdI6" + RUN));
			open(browser, "JMSDestinationResource_Consumers", DESTINATION + "ExamplesTopic1");
		} finally {
			connection.close();
		}
		// Takes the first link text containing @ as the client's name; it is followed only after
		// close, and a client that is gone must show no Host address row.
		String client = browser.page.replaceAll("(?s).*?<a[^>]*>([^<]+@[^<]+)</a>.*", "$1");
		String page = follow(browser, client);
		assertFalse(page, page.contains("Host address"));
	}

	@Test
	public void serverChannelPagesOpenFromTheEngine() throws Exception {
		Console browser = login();
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		String page = follow(browser, "Server channels");
		// Picks the first server channel configuration link in the page with a regex and decodes
		// &amp; before requesting it.
		page = browser.get(page.replaceAll("(?s).*href=\"([^\"]*page=JeusServiceServerChannel_Configuration[^\"]*)\".*", "$1").replace("&amp;", "&"));
		assertTrue(page, page.contains("channel1") && page.contains("Server URL"));
		// The engine page is opened again so that the next follow works on the channels list and
		// not on the channel page.
		open(browser, "JeusServiceJMSEngine_Configuration", ENGINE);
		follow(browser, "Server channels");
		page = follow(browser, "Add a server channel");
		assertTrue(page, page.contains("Add a server channel") && page.contains("name=\"name\""));
	}

	@Test
	public void sentMessageIsListedAndCounted() throws Exception {
		Console browser = login();
		Connection connection = connect("QueueConnectionFactory1");
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			javax.jms.TextMessage message = session.createTextMessage("helloI6" + RUN);
			message.setStringProperty("kind", "k" + RUN);
			session.createProducer((javax.jms.Queue) new InitialContext().lookup("ExamplesQueue1")).send(message);
			String page = open(browser, "JMSDestinationResource_Statistics", DESTINATION + "ExamplesQueue1");
			// The message id is set by send, so the queue's statistics page must list exactly this
			// message.
			assertTrue(page, page.contains(message.getJMSMessageID()));
			// Filtering by the selector on this run's kind value must still list the message.
			page = browser.submit("searchForm", "selector", "kind = 'k" + RUN + "'");
			assertTrue(page, page.contains(message.getJMSMessageID()));
			page = follow(browser, "Show");
			assertTrue(page, page.contains("helloI6" + RUN));
			page = open(browser, "JMSDestinationResource_Overview", ENGINE);
			// On the engine's overview, the ExamplesQueue1 row must show non-zero numbers in its
			// fourth and fifth cells; only the fifth cell's first digit is checked.
			assertTrue(page, page.matches("(?s).*ExamplesQueue1</a></td>\\s*<td>[^<]*</td>\\s*<td>[^<]*</td>\\s*<td>[1-9]\\d*</td>\\s*<td>[1-9].*"));
		} finally {
			connection.close();
		}
	}
}
