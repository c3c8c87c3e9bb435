/*
 * Holds one data source's ObjectName together with the statistics, pool info and CPInfo fetched
 * for it, and answers the overview table's getters from these held objects without further JMX
 * calls. The export name is taken from the ObjectName's name key once, in the constructor.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import java.io.Serializable;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.TimeStatistic;

import jeus.jdbc.info.CPInfo;
import jeus.jdbc.info.ConnectionPoolInfo;
import jeus.management.j2ee.statistics.JDBCConnectionPoolStatsImpl;

@SuppressWarnings("serial")
public class JDBCDataSourceView implements Serializable {
	private ObjectName objectName;
	private String exportName;
	private JDBCConnectionPoolStatsImpl stats;

	// cache
	private ConnectionPoolInfo info;
	// cache
	private CPInfo cpInfo;

	public JDBCDataSourceView(ObjectName objectName, JDBCConnectionPoolStatsImpl stats, ConnectionPoolInfo info,
		CPInfo cpInfo) {
		this.objectName = objectName;
		this.exportName = objectName.getKeyProperty("name");
		this.info = info;
		this.cpInfo = cpInfo;
		this.stats = stats;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	/**
	 * Replaces only the ObjectName; exportName keeps the value derived in the constructor.
	 */
	public void setObjectName(ObjectName objectName) {
		this.objectName = objectName;
	}

	public String getExportName() {
		return exportName;
	}

	public void setExportName(String exportName) {
		this.exportName = exportName;
	}

	/**
	 * Maps the pool type code: 0, 1 and 2 go to their data source kinds, and every other code to
	 * LocalXADataSource.
	 */
	public String getType() {
		switch (info.getPoolType()) {
			case 0:
				return "DataSource";
			case 1:
				return "ConnectionPoolDataSource";
			case 2:
				return "XADataSource";
			default:
				return "LocalXADataSource";

		}
	}

	public long getCreateCount() {
		return stats.getCreateCount().getCount();
	}

	public long getCloseCount() {
		return stats.getCloseCount().getCount();
	}

	public long getMinPoolSize() {
		return cpInfo.getMin();
	}

	public long getMaxPoolSize() {
		return cpInfo.getMax();
	}

	/**
	 * The pool sizes are current values of range statistics, while the min and max come from the
	 * configured CPInfo.
	 */
	public long getPoolSize() {
		return stats.getPoolSize().getCurrent();
	}

	public long getFreePoolSize() {
		return stats.getFreePoolSize().getCurrent();
	}

	public RangeStatistic getWaitingThreadCount() {
		return stats.getWaitingThreadCount();
	}

	public TimeStatistic getUseTime() {
		return stats.getUseTime();
	}

	public TimeStatistic getWaitTime() {
		return stats.getWaitTime();
	}
}
