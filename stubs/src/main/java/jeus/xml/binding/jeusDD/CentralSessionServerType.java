/* Stand-in for the host application server's API: JAXB binding of the descriptor type central-session-server. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The central session servers sessions are kept in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "central-session-serverType", propOrder = {"primary", "backup"})
public class CentralSessionServerType extends JeusBinding {

    @XmlElement(name = "primary")
    protected String primary;

    @XmlElement(name = "backup")
    protected String backup;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String value) {
        this.primary = value;
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String value) {
        this.backup = value;
    }
}
