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
 * Resource grants of one context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "resource-permissionsType", propOrder = {"contextId", "resourcePermission"})
public class ResourcePermissionsType extends JeusBinding {

    @XmlElement(name = "context-id")
    protected String contextId;

    @XmlElement(name = "resource-permission")
    protected List<ResourcePermissionType> resourcePermission;

    public String getContextId() {
        return contextId;
    }

    public String getDefaultContextId() {
        return "default";
    }

    public void setContextId(String value) {
        this.contextId = value;
    }

    public List<ResourcePermissionType> getResourcePermission() {
        if (resourcePermission == null) {
            resourcePermission = new ArrayList<ResourcePermissionType>();
        }
        return this.resourcePermission;
    }

    public ResourcePermissionsType cloneResourcePermissionsType() {
        return (ResourcePermissionsType) cloneType();
    }
}
