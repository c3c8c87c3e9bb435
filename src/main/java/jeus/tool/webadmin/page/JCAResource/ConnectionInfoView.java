/*
 * Builds a per-row snapshot of one physical pool connection for the admin pages. The constructor
 * copies the id, state, elapsed state time, use count, pool type and trace flag from a
 * PhysicalConnectionInfo, while getTrace reads the held info again on each call. ConnectionsPage
 * keeps a list of these views and reads the checked flag to choose rows for bulk actions, and
 * ConnectionTracePage shows one view's trace.
 */
package jeus.tool.webadmin.page.JCAResource;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jeus.connector.pool.PhysicalConnectionInfo;
import jeus.jdbc.connectionpool.ConnectionPoolImpl;

public class ConnectionInfoView implements Serializable {
    private String state;
    private double stateTime;
    private int useCount;
    private String type;
    private String connectionId;
    private boolean enabledTrace;
    private PhysicalConnectionInfo _cinfo;

    private boolean active;

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ConnectionInfoView(PhysicalConnectionInfo cinfo) {
        _cinfo = cinfo;
        connectionId = cinfo.getConnectionId();
        state = cinfo.isActive() ? "active" : "idle";
        // Elapsed seconds since the last state change, fixed when the view is built; for example,
        // a change 2500 ms earlier gives 2.5.
        stateTime = (System.currentTimeMillis() - cinfo.getStateChangedTime()) / 1000.0;
        useCount = cinfo.getUseCount();
        type = cinfo.isDisposable() ? "disposable" : "pooled";
        enabledTrace = cinfo.shouldShowTraceInformation();
        active = cinfo.isActive();

        // Rows start unselected; the page's form sets this flag through setChecked.
        checked = false;
    }

    public String getState() {
        return state;
    }

    public double getStateTime() {
        return stateTime;
    }

    public int getUseCount() {
        return useCount;
    }

    public String getType() {
        return type;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public boolean isEnabledTrace() {
        return enabledTrace;
    }

    public String getTrace() {
        StringBuffer buffer = new StringBuffer();

        // Each non-null Throwable in the map adds a "Stack trace for <id> :" header, a newline,
        // the trace text and another newline; null entries are skipped, and a null or empty map
        // yields an empty string.
        Map traceList = _cinfo.getConnectionTraces();
        if (traceList != null && !traceList.isEmpty()) {
            Set keySet = traceList.keySet();
            for (Iterator iter = keySet.iterator(); iter.hasNext();) {
                String conId = (String) iter.next();
                Throwable trace = (Throwable) traceList.get(conId);

                if (trace != null) {
                    buffer.append("Stack trace for " + conId + " :");
                    buffer.append("\n");
                    buffer.append(ConnectionPoolImpl.getConnectionTraceAsString(trace));
                    buffer.append("\n");
                }
            }
        }
        return buffer.toString();
    }

    public boolean isActive() {
        return active;
    }
}
