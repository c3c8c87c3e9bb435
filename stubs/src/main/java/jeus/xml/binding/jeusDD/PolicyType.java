/* Stand-in for the host application server's API: JAXB binding of the descriptor type policy. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A policy: which principals have which roles, and what each role may do.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policyType", propOrder = {"rolePermissions", "resourcePermissions"})
public class PolicyType extends JeusBinding {

    @XmlElement(name = "role-permissions")
    protected RolePermissionsType rolePermissions;

    @XmlElement(name = "resource-permissions")
    protected List<ResourcePermissionsType> resourcePermissions;

    public RolePermissionsType getRolePermissions() {
        return rolePermissions;
    }

    public List<ResourcePermissionsType> getResourcePermissions() {
        if (resourcePermissions == null) {
            resourcePermissions = new ArrayList<ResourcePermissionsType>();
        }
        return this.resourcePermissions;
    }
}
