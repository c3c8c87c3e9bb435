/* Stand-in for the host application server's API: JAXB binding of the descriptor type file-handler. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A handler writing to a file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "file-handlerType", propOrder = {"fileName", "validDay", "validHour", "validSize", "bufferSize", "append", "enableRotation", "rotationCount", "rotationDir"})
public class FileHandlerType extends CommonHandlerType {

    @XmlElement(name = "file-name")
    protected String fileName;

    @XmlElement(name = "valid-day")
    protected Integer validDay;

    @XmlElement(name = "valid-hour")
    protected Integer validHour;

    @XmlElement(name = "valid-size")
    protected Integer validSize;

    @XmlElement(name = "buffer-size")
    protected Integer bufferSize;

    @XmlElement(name = "append")
    protected Boolean append;

    @XmlElement(name = "enable-rotation")
    protected Boolean enableRotation;

    @XmlElement(name = "rotation-count")
    protected Integer rotationCount;

    @XmlElement(name = "rotation-dir")
    protected String rotationDir;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public Integer getValidDay() {
        return validDay;
    }

    public void setValidDay(Integer value) {
        this.validDay = value;
    }

    public boolean isSetValidDay() {
        return (this.validDay != null);
    }

    public Integer getValidHour() {
        return validHour;
    }

    public void setValidHour(Integer value) {
        this.validHour = value;
    }

    public boolean isSetValidHour() {
        return (this.validHour != null);
    }

    public Integer getValidSize() {
        return validSize;
    }

    public void setValidSize(Integer value) {
        this.validSize = value;
    }

    public boolean isSetValidSize() {
        return (this.validSize != null);
    }

    public Integer getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(Integer value) {
        this.bufferSize = value;
    }

    public Boolean isAppend() {
        return append;
    }

    public void setAppend(Boolean value) {
        this.append = value;
    }

    public Boolean isEnableRotation() {
        return enableRotation;
    }

    public void setEnableRotation(Boolean value) {
        this.enableRotation = value;
    }

    public Integer getRotationCount() {
        return rotationCount;
    }

    public void setRotationCount(Integer value) {
        this.rotationCount = value;
    }

    public String getRotationDir() {
        return rotationDir;
    }

    public void setRotationDir(String value) {
        this.rotationDir = value;
    }
}
