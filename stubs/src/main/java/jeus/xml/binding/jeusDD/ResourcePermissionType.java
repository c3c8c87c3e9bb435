/* Stand-in for the host application server's API: JAXB binding of the descriptor type resource-permission. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Roles granted actions on a resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resource-permissionType", propOrder = {"role", "resource", "actions", "classname", "excluded", "unchecked"})
public class ResourcePermissionType extends JeusBinding {

    @XmlElement(name = "role")
    protected List<String> role;

    @XmlElement(name = "resource")
    protected String resource;

    @XmlElement(name = "actions")
    protected String actions;

    @XmlElement(name = "classname")
    protected String classname;

    @XmlElement(name = "excluded")
    protected EmptyType excluded;

    @XmlElement(name = "unchecked")
    protected EmptyType unchecked;

    public List<String> getRole() {
        if (role == null) {
            role = new ArrayList<String>();
        }
        return this.role;
    }

    public void unsetRole() {
        this.role = null;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String value) {
        this.resource = value;
    }

    public boolean isSetResource() {
        return (this.resource != null);
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String value) {
        this.actions = value;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String value) {
        this.classname = value;
    }

    public EmptyType getExcluded() {
        return excluded;
    }

    public void setExcluded(EmptyType value) {
        this.excluded = value;
    }

    public boolean isSetExcluded() {
        return (this.excluded != null);
    }

    public EmptyType getUnchecked() {
        return unchecked;
    }

    public void setUnchecked(EmptyType value) {
        this.unchecked = value;
    }

    public boolean isSetUnchecked() {
        return (this.unchecked != null);
    }

    public ResourcePermissionType cloneResourcePermissionType() {
        return (ResourcePermissionType) cloneType();
    }
}
