/* Stand-in for the host application server's API: the node's JDBC resource service (the data sources bound in the node). */
package jeus.server.service;

import java.util.Map;

import jeus.jdbc.datasource.DBDataSourceException;
import jeus.xml.binding.jeusDD.DatabaseType;

public interface JDBCResourceServiceMBean {
    boolean isDataSourceRegistered(String dataSourceId);

    boolean isClusterDataSourceRegistered(String dataSourceId);

    /** Binds a data source as the descriptor entry says. */
    void bindDBDS(DatabaseType database) throws Exception;

    /** Binds a cluster data source (a cluster-ds entry of the descriptor). */
    void bindClusterDBDS(Object clusterDs) throws Exception;

    /** True when a connection to the data source could be opened; otherwise throws why not. */
    boolean testDBConfiguration(String dataSourceId) throws DBDataSourceException;

    /** Changes a bound cluster data source: UseFailback, UseFastFailOver, DataSourceList (comma list). */
    void updateClusterDataSource(String exportName, Map<String, Object> properties) throws Exception;
}
