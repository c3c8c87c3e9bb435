/*
 * Serializable holder for one JMS connection's display data: its object name, the name key taken
 * from it, and a session count and transactional flag that callers fill in through the setters.
 */
package jeus.tool.webadmin.page.JMSClientResource;

import java.io.Serializable;

import javax.management.ObjectName;

public class ConnectionView implements Serializable {
	private ObjectName objectName;
	private long sessionCount;
	private boolean transactional;
	private String name;

	public ConnectionView(ObjectName objectName) {
		this.objectName = objectName;
		// The standard JMX key lookup yields null when the object name has no name key.
		name = objectName.getKeyProperty("name");
	}

	public String getName() {
		return name;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public long getSessionCount() {
		return sessionCount;
	}

	public void setSessionCount(long sessionCount) {
		this.sessionCount = sessionCount;
	}

	public boolean isTransactional() {
		return transactional;
	}

	public void setTransactional(boolean transactional) {
		this.transactional = transactional;
	}
}
