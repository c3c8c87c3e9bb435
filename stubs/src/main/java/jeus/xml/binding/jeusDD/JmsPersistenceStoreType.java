/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-persistence-store. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Where a JMS engine keeps its messages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-persistence-storeType", propOrder = {"jdbc", "journal"})
public class JmsPersistenceStoreType extends JeusBinding {

    @XmlElement(name = "jdbc")
    protected JmsJdbcStoreType jdbc;

    @XmlElement(name = "journal")
    protected JmsJournalStoreType journal;

    public JmsJdbcStoreType getJdbc() {
        return jdbc;
    }

    public void setJdbc(JmsJdbcStoreType value) {
        this.jdbc = value;
    }

    public boolean isSetJdbc() {
        return (this.jdbc != null);
    }

    public JmsJournalStoreType getJournal() {
        return journal;
    }

    public void setJournal(JmsJournalStoreType value) {
        this.journal = value;
    }

    public boolean isSetJournal() {
        return (this.journal != null);
    }
}
