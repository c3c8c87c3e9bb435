/* Stand-in for the host application server's API: JAXB binding of the descriptor type deployment-target. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Where an application is deployed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deployment-targetType", propOrder = {"allTargetsOrTarget"})
public class DeploymentTargetType extends JeusBinding {

    @XmlElements({
        @XmlElement(name = "all-targets", type = AllTargetsType.class),
        @XmlElement(name = "target", type = AppTargetType.class)
    })
    protected List<Object> allTargetsOrTarget;

    public List<Object> getAllTargetsOrTarget() {
        if (allTargetsOrTarget == null) {
            allTargetsOrTarget = new ArrayList<Object>();
        }
        return this.allTargetsOrTarget;
    }

    public boolean isSetAllTargetsOrTarget() {
        return ((this.allTargetsOrTarget != null) && (!this.allTargetsOrTarget.isEmpty()));
    }

    public void unsetAllTargetsOrTarget() {
        this.allTargetsOrTarget = null;
    }
}
