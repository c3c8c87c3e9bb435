/* Stand-in for the host application server's API: the connector resource of a resource adapter module (its connection factories' pools). */
package jeus.connector.management;

import javax.management.j2ee.statistics.Stats;

import jeus.management.j2ee.J2EEManagedObjectMBean;

public interface JCAResourceInternalMBean extends J2EEManagedObjectMBean {
    /** A javax.management.j2ee.statistics.JCAStats with a pool statistic per connection factory. */
    Stats getstats();

    /** True while the pool of that connection factory hands out connections. */
    boolean isWorking(String connectionFactory);

    void enableConnectionFactory(String connectionFactory);

    void disableConnectionFactory(String connectionFactory);

    /** Closes idle connections of the pool down to its minimum. */
    void shrinkConnectionFactory(String connectionFactory);

    /** Closes every connection of the pool and opens the minimum anew. */
    void refreshConnectionFactory(String connectionFactory);

    /** Replaces the idle connections of the pool by new ones. */
    void resyncCM(String connectionFactory);
}
