/* Stand-in for the host application server's API: JAXB binding of the descriptor type session-server. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The node's central session server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "session-serverType", propOrder = {"resolution", "backupName"})
public class SessionServerType extends JeusBinding {

    @XmlElement(name = "resolution")
    protected Long resolution;

    @XmlElement(name = "backup-name")
    protected String backupName;

    public Long getResolution() {
        return resolution;
    }

    public void setResolution(Long value) {
        this.resolution = value;
    }

    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(String value) {
        this.backupName = value;
    }
}
