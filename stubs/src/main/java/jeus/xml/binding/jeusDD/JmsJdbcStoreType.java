/* Stand-in for the host application server's API: JAXB binding of the descriptor type jms-jdbc-store. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A JMS message store in a database.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jms-jdbc-storeType", propOrder = {"dataSource"})
public class JmsJdbcStoreType extends JeusBinding {
    /** The export name of the data source holding the messages. */
    @XmlElement(name = "data-source")
    protected String dataSource;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String value) {
        this.dataSource = value;
    }
}
