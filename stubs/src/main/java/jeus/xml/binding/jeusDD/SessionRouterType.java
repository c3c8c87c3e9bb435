/* Stand-in for the host application server's API: JAXB binding of the descriptor type session-router. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A session router.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "session-routerType", propOrder = {"engineName", "location", "replicationGroup", "backupGroup", "fileDb"})
public class SessionRouterType extends JeusBinding {

    @XmlElement(name = "engine-name")
    protected String engineName;

    @XmlElement(name = "location")
    protected String location;

    @XmlElement(name = "replication-group")
    protected String replicationGroup;

    @XmlElement(name = "backup-group")
    protected String backupGroup;

    @XmlElement(name = "file-db")
    protected FileDbType fileDb;

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String value) {
        this.engineName = value;
    }

    public boolean isSetEngineName() {
        return (this.engineName != null);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public boolean isSetLocation() {
        return (this.location != null);
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    public void setReplicationGroup(String value) {
        this.replicationGroup = value;
    }

    public boolean isSetReplicationGroup() {
        return (this.replicationGroup != null);
    }

    public String getBackupGroup() {
        return backupGroup;
    }

    public void setBackupGroup(String value) {
        this.backupGroup = value;
    }

    public boolean isSetBackupGroup() {
        return (this.backupGroup != null);
    }

    public FileDbType getFileDb() {
        return fileDb;
    }

    public void setFileDb(FileDbType value) {
        this.fileDb = value;
    }

    public boolean isSetFileDb() {
        return (this.fileDb != null);
    }
}
