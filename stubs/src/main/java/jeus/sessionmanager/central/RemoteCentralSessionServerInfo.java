/* Stand-in for the host application server's API: a central session server a session container uses now. */
package jeus.sessionmanager.central;

import java.io.Serializable;

public class RemoteCentralSessionServerInfo implements Serializable {
    private final String currentServerName;

    public RemoteCentralSessionServerInfo(String currentServerName) {
        this.currentServerName = currentServerName;
    }

    public String getCurrentServerName() {
        return currentServerName;
    }
}
