/* Stand-in for the host application server's API: the address of a node. */
package jeus.net.impl;

public class NodeInfo {
    private final String host;
    private final int basePort;

    public NodeInfo(String host, int basePort) {
        this.host = host;
        this.basePort = basePort;
    }

    public String getHost() {
        return host;
    }

    public int getBasePort() {
        return basePort;
    }
}
