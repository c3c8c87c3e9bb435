/* Stand-in for the host application server's API: the JDBC resource of an engine container (its connection pools). */
package jeus.jdbc.management;

import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JDBCResourceInternalMBean extends J2EEManagedObjectMBean {
    String getEngineContainerName();

    /**
     * Makes the connection pool of a data source bound in the node (true when the container has
     * the pool afterwards; false when the data source is not bound).
     */
    boolean createConnectionPool(String dataSourceId);

    /** Closes every connection of the data source's pool and opens the minimum anew. */
    void refreshConnectionPool(String dataSourceId) throws Exception;
}
