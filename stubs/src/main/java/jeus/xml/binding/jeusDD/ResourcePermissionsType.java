/* Stand-in for the host application server's API: JAXB binding of the descriptor type resource-permissions. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Resource grants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resource-permissionsType", propOrder = {"resourcePermission"})
public class ResourcePermissionsType extends JeusBinding {

    @XmlElement(name = "resource-permission")
    protected List<ResourcePermissionType> resourcePermission;

    public List<ResourcePermissionType> getResourcePermission() {
        if (resourcePermission == null) {
            resourcePermission = new ArrayList<ResourcePermissionType>();
        }
        return this.resourcePermission;
    }

    public boolean isSetResourcePermission() {
        return ((this.resourcePermission != null) && (!this.resourcePermission.isEmpty()));
    }

    public void unsetResourcePermission() {
        this.resourcePermission = null;
    }
}
