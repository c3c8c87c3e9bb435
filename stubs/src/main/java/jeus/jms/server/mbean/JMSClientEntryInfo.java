/* Stand-in for the host application server's API: a client connected to a JMS engine. */
package jeus.jms.server.mbean;

import java.io.Serializable;

public class JMSClientEntryInfo implements Serializable {
    private final String entryID;
    private final String name;
    private final String remoteAddress;
    private final long connectedTime;

    public JMSClientEntryInfo(String entryID, String name, String remoteAddress, long connectedTime) {
        this.entryID = entryID;
        this.name = name;
        this.remoteAddress = remoteAddress;
        this.connectedTime = connectedTime;
    }

    /** The id JMSResourceMBean.getEntryStats takes. */
    public String getEntryID() {
        return entryID;
    }

    public String getName() {
        return name;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /** When the client connected, in epoch milliseconds. */
    public long getConnectedTime() {
        return connectedTime;
    }
}
