/* Stand-in for the host application server's API: the central session servers a session container is set up with. */
package jeus.sessionmanager.central;

import java.io.Serializable;
import java.util.Vector;

public class CentralSessionServerInfo implements Serializable {
    private final String primaryServerName;
    private final String backupServerName;
    private final Vector<RemoteCentralSessionServerInfo> currentServerInfo;

    public CentralSessionServerInfo(String primaryServerName, String backupServerName, Vector<RemoteCentralSessionServerInfo> currentServerInfo) {
        this.primaryServerName = primaryServerName;
        this.backupServerName = backupServerName;
        this.currentServerInfo = currentServerInfo;
    }

    public String getPrimaryServerName() {
        return primaryServerName;
    }

    public String getBackupServerName() {
        return backupServerName;
    }

    /** The servers in use now. */
    public Vector getCurrentServerInfo() {
        return currentServerInfo;
    }
}
