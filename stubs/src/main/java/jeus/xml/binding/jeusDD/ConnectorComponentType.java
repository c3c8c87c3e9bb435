/* Stand-in for the host application server's API: JAXB binding of the descriptor type connector-component. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A connector component of an application.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connector-componentType", propOrder = {"uri", "deploymentTarget", "javaSecurityPermission"})
public class ConnectorComponentType extends JeusBinding {

    @XmlElement(name = "uri")
    protected String uri;

    @XmlElement(name = "deployment-target")
    protected DeploymentTargetType deploymentTarget;

    @XmlElement(name = "java-security-permission")
    protected SecurityPermissionType javaSecurityPermission;

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public DeploymentTargetType getDeploymentTarget() {
        return deploymentTarget;
    }

    public void setDeploymentTarget(DeploymentTargetType value) {
        this.deploymentTarget = value;
    }

    public SecurityPermissionType getJavaSecurityPermission() {
        return javaSecurityPermission;
    }

    public void setJavaSecurityPermission(SecurityPermissionType value) {
        this.javaSecurityPermission = value;
    }

    public boolean isSetJavaSecurityPermission() {
        return (this.javaSecurityPermission != null);
    }
}
