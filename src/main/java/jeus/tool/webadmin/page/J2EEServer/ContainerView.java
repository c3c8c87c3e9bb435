/*
 * Serializable row for a container list, holding the container's object name, the "name" key taken
 * from it, that name converted to its engine container form and a status string supplied by the
 * caller, all fixed at construction.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.util.StringUtil;

public class ContainerView implements Serializable {
    private ObjectName objectName;
    private String name;
    private String xmlName;
    private String status;
    
    public ContainerView(ObjectName objectName, String status) {
        this.objectName = objectName;
        this.name = objectName.getKeyProperty("name");
        this.xmlName = StringUtil.getEngineContainerNameFromContainerName(name);
        this.status = status;
    }
    
    public ObjectName getObjectName() {
        return objectName;
    }
    
    public String getName() {
        return name;
    }
    
    public String getXmlName() {
        return xmlName;
    }
    
    public String getStatus() {
        return status;
    }
}
