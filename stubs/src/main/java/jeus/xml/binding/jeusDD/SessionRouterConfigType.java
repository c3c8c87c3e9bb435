/* Stand-in for the host application server's API: JAXB binding of the descriptor type session-router-config. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The session routers of a node or web engine.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "session-router-configType", propOrder = {"resolution", "backupName", "threadPool", "defaultFileDb", "sessionRouter"})
public class SessionRouterConfigType extends JeusBinding {

    @XmlElement(name = "resolution")
    protected Long resolution;

    @XmlElement(name = "backup-name")
    protected String backupName;

    @XmlElement(name = "thread-pool")
    protected PoolingType threadPool;

    @XmlElement(name = "default-file-db")
    protected FileDbType defaultFileDb;

    @XmlElement(name = "session-router")
    protected List<SessionRouterType> sessionRouter;

    public Long getResolution() {
        return resolution;
    }

    public void setResolution(Long value) {
        this.resolution = value;
    }

    public boolean isSetResolution() {
        return (this.resolution != null);
    }

    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(String value) {
        this.backupName = value;
    }

    public boolean isSetBackupName() {
        return (this.backupName != null);
    }

    public PoolingType getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(PoolingType value) {
        this.threadPool = value;
    }

    public boolean isSetThreadPool() {
        return (this.threadPool != null);
    }

    public FileDbType getDefaultFileDb() {
        return defaultFileDb;
    }

    public void setDefaultFileDb(FileDbType value) {
        this.defaultFileDb = value;
    }

    public boolean isSetDefaultFileDb() {
        return (this.defaultFileDb != null);
    }

    public List<SessionRouterType> getSessionRouter() {
        if (sessionRouter == null) {
            sessionRouter = new ArrayList<SessionRouterType>();
        }
        return this.sessionRouter;
    }

    public boolean isSetSessionRouter() {
        return ((this.sessionRouter != null) && (!this.sessionRouter.isEmpty()));
    }
}
