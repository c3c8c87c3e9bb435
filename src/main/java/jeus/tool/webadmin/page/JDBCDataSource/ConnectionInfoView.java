/*
 * Captures one pooled JDBC connection's details for a table row. The constructor copies the id,
 * state, age, use count and type out of the given info object, while getTrace reads the stack and
 * SQL traces from that same retained object each time it is called. The checked flag is the only
 * field changed after construction; the connections page sets it from the table and reads it to
 * pick rows for bulk actions.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jeus.jdbc.connectionpool.ConnectionPoolImpl;
import jeus.jdbc.info.JDBCPooledConnectionInfo;
import jeus.jdbc.info.SQLTraceInfo;

@SuppressWarnings("serial")
public class ConnectionInfoView implements Serializable {
	private String state;
	private double stateTime;
	private int useCount;
	private String type;
	private String connectionId;
	private boolean enabledTrace;
	private JDBCPooledConnectionInfo _cinfo;
	private boolean active;
	private boolean checked;

  //only this attribute is for table control
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ConnectionInfoView(JDBCPooledConnectionInfo cinfo) {
		_cinfo = cinfo;
		this.connectionId = cinfo.getConnectionId();
		this.state = cinfo.isActive() ? "active" : "idle";
		// Seconds since the last state change, fixed when the view is built; a change 2500 ms
		// earlier gives 2.5.
		this.stateTime = (System.currentTimeMillis() - cinfo.getStateChangedTime()) / 1000D;
		this.useCount = cinfo.getUseCount();
		this.type = cinfo.isDisposable() ? "disposable" : "pooled";
		this.enabledTrace = cinfo.shouldShowTraceInformation();
		this.active = cinfo.isActive();
		this.checked = false;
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

	/**
	 * Builds plain text in three parts: one section per non-null trace, keyed by connection id;
	 * then two newlines, appended even when there are no traces; then the current SQL with its
	 * elapsed milliseconds.
	 */
	public String getTrace() {
		StringBuffer buffer = new StringBuffer();
		Map traces = _cinfo.getConnectionTraces();
		if (traces != null && traces.isEmpty() == false) {
			Set entrySet = traces.keySet();
			Iterator iter = entrySet.iterator();
			while (iter.hasNext()) {
				String conId = (String) iter.next();
				Throwable trace = (Throwable) traces.get(conId);
				if (trace != null) {
					buffer.append("Stack trace for " + conId + " :");
					buffer.append("\n");
					buffer.append(ConnectionPoolImpl.getConnectionTraceAsString(trace));
					buffer.append("\n");
				}
			}
		}
		buffer.append("\n");
		buffer.append("\n");
		SQLTraceInfo sqlTrace = _cinfo.getCurrentSQLTraceInfo();
		if (sqlTrace != null && sqlTrace.getSql() != null) {
			buffer.append("Current SQL trace :");
			buffer.append("\n");
			buffer.append(sqlTrace.getSql() + " | " + "Elapsed Time="
				+ (System.currentTimeMillis() - sqlTrace.getStartingTime()) + "ms");
			buffer.append("\n");
		}
		return buffer.toString();
	}

	public boolean isActive() {
		return active;
	}
}
