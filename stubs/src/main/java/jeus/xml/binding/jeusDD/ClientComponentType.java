/* Stand-in for the host application server's API: JAXB binding of the descriptor type client-component. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A client component of an application.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "client-componentType", propOrder = {"deploymentTarget"})
public class ClientComponentType extends JeusBinding {

    @XmlElement(name = "deployment-target")
    protected DeploymentTargetType deploymentTarget;

    public DeploymentTargetType getDeploymentTarget() {
        return deploymentTarget;
    }

    public void setDeploymentTarget(DeploymentTargetType value) {
        this.deploymentTarget = value;
    }

    public boolean isSetDeploymentTarget() {
        return (this.deploymentTarget != null);
    }

    public void unsetDeploymentTarget() {
        this.deploymentTarget = null;
    }
}
