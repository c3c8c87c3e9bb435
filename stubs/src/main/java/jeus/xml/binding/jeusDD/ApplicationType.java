/* Stand-in for the host application server's API: JAXB binding of the descriptor type application. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A deployed application.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationType", propOrder = {"nameAndPathAndDeploymentType", "absolutePath", "deploymentTarget", "autoDeploy", "javaSecurityPermission"})
public class ApplicationType extends JeusBinding {

    @XmlElementRefs({
        @XmlElementRef(name = "name", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "path", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "deployment-type", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "ejb-component", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "web-component", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "connector-component", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class),
        @XmlElementRef(name = "client-component", namespace = "http://www.tmaxsoft.com/xml/ns/jeus", type = JAXBElement.class)
    })
    protected List<JAXBElement<?>> nameAndPathAndDeploymentType;

    @XmlElement(name = "absolute-path")
    protected String absolutePath;

    @XmlElement(name = "deployment-target")
    protected DeploymentTargetType deploymentTarget;

    @XmlElement(name = "auto-deploy")
    protected AutoDeployType autoDeploy;

    @XmlElement(name = "java-security-permission")
    protected SecurityPermissionType javaSecurityPermission;

    public List<JAXBElement<?>> getNameAndPathAndDeploymentType() {
        if (nameAndPathAndDeploymentType == null) {
            nameAndPathAndDeploymentType = new ArrayList<JAXBElement<?>>();
        }
        return this.nameAndPathAndDeploymentType;
    }

    public boolean isSetNameAndPathAndDeploymentType() {
        return (this.nameAndPathAndDeploymentType != null) && (!this.nameAndPathAndDeploymentType.isEmpty());
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String value) {
        this.absolutePath = value;
    }

    public boolean isSetAbsolutePath() {
        return (this.absolutePath != null);
    }

    public DeploymentTargetType getDeploymentTarget() {
        return deploymentTarget;
    }

    public void setDeploymentTarget(DeploymentTargetType value) {
        this.deploymentTarget = value;
    }

    public boolean isSetDeploymentTarget() {
        return (this.deploymentTarget != null);
    }

    public AutoDeployType getAutoDeploy() {
        return autoDeploy;
    }

    public void setAutoDeploy(AutoDeployType value) {
        this.autoDeploy = value;
    }

    public boolean isSetAutoDeploy() {
        return (this.autoDeploy != null);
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

    public ApplicationType cloneApplicationType() {
        return (ApplicationType) cloneType();
    }

    /**
     * The application's deployment information by element name: "absolute-path" when it is set.
     */
    public Map<String, Object> getInfoMap() {
        Map<String, Object> map = super.getInfoMap();
        if (isSetAbsolutePath()) {
            map.put("absolute-path", absolutePath);
        }
        return map;
    }
}
