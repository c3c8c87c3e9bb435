/* Stand-in for the host application server's API: the JMS resource of a JMS engine (its destinations, factories, clients, XA participants). */
package jeus.jms.server.mbean;

import javax.jms.InvalidDestinationException;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import jeus.jms.server.xa.XAParticipantInfo;
import jeus.management.j2ee.J2EEManagedObjectMBean;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.DestinationType;

public interface JMSResourceMBean extends J2EEManagedObjectMBean {
    /** The clients connected to the engine. */
    JMSClientEntryInfo[] getDetailedClientsInfo();

    /** The statistics of a connected client (a JMSClientStatsImpl), null when there is no such entry. */
    Stats getEntryStats(String entryID);

    /** Binds a destination as the descriptor entry says; its ObjectName, or null when one of that name is bound. */
    ObjectName addDestination(DestinationType destination);

    /** Unbinds the named destination and drops its messages. */
    void removeDestination(String name) throws InvalidDestinationException;

    /** Binds a connection factory as the descriptor entry says; its ObjectName, or null when one of that name is bound. */
    ObjectName addConnectionFactory(ConnectionFactoryType connectionFactory);

    void removeConnectionFactory(String name) throws InvalidDestinationException;

    /** The XA transaction branches the engine has prepared and not yet finished. */
    XAParticipantInfo[] getPendingXAParticipantInfos();

    void commit(long poid) throws Exception;

    void rollback(long poid) throws Exception;
}
