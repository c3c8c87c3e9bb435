/* Stand-in for the host application server's API: the distributed session server of a session container and its backup. */
package jeus.sessionmanager.distributed;

import java.io.Serializable;

public class DistributedSessionServerInfo implements Serializable {
    private final String serverName;
    private final String backupName;

    public DistributedSessionServerInfo(String serverName, String backupName) {
        this.serverName = serverName;
        this.backupName = backupName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getBackupName() {
        return backupName;
    }
}
