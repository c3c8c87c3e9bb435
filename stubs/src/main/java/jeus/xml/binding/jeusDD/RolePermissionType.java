/* Stand-in for the host application server's API: JAXB binding of the descriptor type role-permission. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Principals granted a role.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "role-permissionType", propOrder = {"principal", "role", "actions", "classname", "excluded", "unchecked"})
public class RolePermissionType extends JeusBinding {

    @XmlElement(name = "principal")
    protected List<String> principal;

    @XmlElement(name = "role")
    protected String role;

    @XmlElement(name = "actions")
    protected String actions;

    @XmlElement(name = "classname")
    protected String classname;

    @XmlElement(name = "excluded")
    protected EmptyType excluded;

    @XmlElement(name = "unchecked")
    protected EmptyType unchecked;

    public List<String> getPrincipal() {
        if (principal == null) {
            principal = new ArrayList<String>();
        }
        return this.principal;
    }

    public boolean isSetPrincipal() {
        return (this.principal != null) && (!this.principal.isEmpty());
    }

    public void unsetPrincipal() {
        this.principal = null;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public boolean isSetRole() {
        return (this.role != null);
    }

    public void unsetRole() {
        this.role = null;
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

    public RolePermissionType cloneRolePermissionType() {
        return (RolePermissionType) cloneType();
    }
}
