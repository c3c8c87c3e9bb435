/* Stand-in for the host application server's API: JAXB binding of the descriptor type role-permissions. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Role grants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "role-permissionsType", propOrder = {"rolePermission"})
public class RolePermissionsType extends JeusBinding {

    @XmlElement(name = "role-permission")
    protected List<RolePermissionType> rolePermission;

    public List<RolePermissionType> getRolePermission() {
        if (rolePermission == null) {
            rolePermission = new ArrayList<RolePermissionType>();
        }
        return this.rolePermission;
    }
}
