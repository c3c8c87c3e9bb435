package jeus.tool.webadmin.page.JMSClientResource;

import java.io.Serializable;

import javax.management.ObjectName;

/**
 * The host address, port and connection count are set after construction, from the client's
 * attributes; those that could not be read keep their defaults.
 */
public class ClientView implements Serializable {
	private ObjectName objectName;
	private String name;
	private String hostAddress;
	private int port;
	private long connectionCount;

	/**
	 * The name is the "name" key property of the object name and is null when that key is absent.
	 */
	public ClientView(ObjectName objectName) {
		this.objectName = objectName;
		name = objectName.getKeyProperty("name");
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public String getName() {
		return name;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public long getConnectionCount() {
		return connectionCount;
	}

	public void setConnectionCount(long connectionCount) {
		this.connectionCount = connectionCount;
	}
}
