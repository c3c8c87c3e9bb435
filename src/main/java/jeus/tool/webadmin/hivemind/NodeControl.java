package jeus.tool.webadmin.hivemind;

import java.io.IOException;
import java.io.Serializable;

import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.Settings;

/**
 * Per-session access to the node controllers ("NodeControl" state object). Callers get a stub
 * with getNc, work with it, and hand it back with disconnect in a finally block.
 */
@SuppressWarnings("serial")
public class NodeControl implements Serializable {

    /**
     * The user's settings, which hold the timeouts for talking to node controllers.
     */
    private Settings settings;

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Connects to the controller of the node with the socket timeout of the user's settings.
     *
     * @param node the node name
     * @return the connected stub
     * @throws IOException when the node cannot be reached
     */
    public NodeControllerStub getNc(String node) throws IOException {
        return getNc(node, settings.getSocketTimeout());
    }

    /**
     * Connects to the controller of the node. A timeout of -1 is asked for operations that may run
     * long, such as booting a node. The stub connects on construction and takes no timeout, so the
     * timeout is not passed on.
     *
     * @param node the node name
     * @param timeout the socket timeout in milliseconds
     * @return the connected stub
     * @throws IOException when the node cannot be reached
     */
    public NodeControllerStub getNc(String node, int timeout) throws IOException {
        return new NodeControllerStub(node);
    }

    /**
     * Hands back a stub obtained from getNc. NodeControl keeps no connections, so there is nothing
     * to release here.
     */
    public void disconnect(String node, NodeControllerStub stub) {
    }

    /**
     * @return true when the controller of the node can be reached
     */
    public boolean ping(String node) {
        try {
            NodeControllerStub stub = getNc(node);
            disconnect(node, stub);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
