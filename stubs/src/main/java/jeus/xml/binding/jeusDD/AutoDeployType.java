/* Stand-in for the host application server's API: JAXB binding of the descriptor type auto-deploy. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Auto deployment of an application.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "auto-deployType", propOrder = {"autoDeployCheckInterval", "checkAbsolutePath"})
public class AutoDeployType extends JeusBinding {

    @XmlElement(name = "auto-deploy-check-interval")
    protected Integer autoDeployCheckInterval;

    @XmlElement(name = "check-absolute-path")
    protected Boolean checkAbsolutePath;

    public Integer getAutoDeployCheckInterval() {
        return autoDeployCheckInterval;
    }

    public void setAutoDeployCheckInterval(Integer value) {
        this.autoDeployCheckInterval = value;
    }

    public void setCheckAbsolutePath(Boolean value) {
        this.checkAbsolutePath = value;
    }

    /**
     * check-absolute-path, or false when it is not set.
     */
    public boolean getDefaultCheckAbsolutePath() {
        return checkAbsolutePath != null && checkAbsolutePath.booleanValue();
    }
}
