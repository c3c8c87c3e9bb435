/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeusmain-session-server. */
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
@XmlType(name = "jeusmain-session-serverType", propOrder = {"resolution", "backupName", "fileDbName", "fileDbPath", "minHole", "packingRate", "threadPool"})
public class JeusmainSessionServerType extends JeusBinding {

    @XmlElement(name = "resolution")
    protected Long resolution;

    @XmlElement(name = "backup-name")
    protected String backupName;

    @XmlElement(name = "file-db-name")
    protected String fileDbName;

    @XmlElement(name = "file-db-path")
    protected String fileDbPath;

    @XmlElement(name = "min-hole")
    protected Integer minHole;

    @XmlElement(name = "packing-rate")
    protected Double packingRate;

    @XmlElement(name = "thread-pool")
    protected PoolingType threadPool;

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

    public String getFileDbName() {
        return fileDbName;
    }

    public boolean isSetFileDbName() {
        return (this.fileDbName != null);
    }

    public String getFileDbPath() {
        return fileDbPath;
    }

    public boolean isSetFileDbPath() {
        return (this.fileDbPath != null);
    }

    public Integer getMinHole() {
        return minHole;
    }

    public Double getPackingRate() {
        return packingRate;
    }

    public void setFileDbName(String value) {
        this.fileDbName = value;
    }

    public void setFileDbPath(String value) {
        this.fileDbPath = value;
    }

    public void setMinHole(Integer value) {
        this.minHole = value;
    }

    public boolean isSetMinHole() {
        return (this.minHole != null);
    }

    public void setPackingRate(Double value) {
        this.packingRate = value;
    }

    public boolean isSetPackingRate() {
        return (this.packingRate != null);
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
}
