/* Stand-in for the host application server's API: JAXB binding of the descriptor type distributed-session-server. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The distributed session server sessions are kept in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "distributed-session-serverType", propOrder = {"name", "backup"})
public class DistributedSessionServerType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "backup")
    protected String backup;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String value) {
        this.backup = value;
    }
}
