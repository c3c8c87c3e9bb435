/* Stand-in for the host application server's API: the state of one worker thread of a web listener. */
package jeus.servlet.common;

import java.io.Serializable;

public class ThreadStateInfo implements Serializable {
    public String threadId;
    public long tid;
    public long elapsedTime;
    public long requestCount;
    public long totalRequestCount;
    public long avgProcTime;
    public long totalAvgProcTime;
    public String runningApp;
    public boolean blocked;
    public boolean reconnecting;
    public boolean active;

    /** blocked, reconnecting, active or idle, in that order of precedence. */
    public String getStatusString() {
        if (blocked) return "blocked";
        if (reconnecting) return "reconnecting";
        if (active) return "active";
        return "idle";
    }
}
