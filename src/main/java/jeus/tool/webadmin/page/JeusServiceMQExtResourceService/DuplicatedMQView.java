/*
 * Serializable display row for a JMS source: the constructor copies its export name, its factory
 * class name and the value strings of its vendor and resource type, and pairs them with the given
 * ObjectName.
 */
package jeus.tool.webadmin.page.JeusServiceMQExtResourceService;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.JmsSourceType;

public class DuplicatedMQView implements Serializable {
    private ObjectName objectName;
    private String exportName;
    private String vendor;
    private String className;
    private String resourceType;
    
    /**
     * @return Returns the objectName.
     */
    public ObjectName getObjectName() {
        return objectName;
    }
        
    /**
     * @return Returns the exportName.
     */
    public String getExportName() {
        return exportName;
    }

    /**
     * @return Returns the vendor.
     */
    public String getVendor() {
        return vendor;
    }
    /**
     * @return Returns the className.
     */
    public String getClassName() {
        return className;
    }
    /**
     * @return Returns the resourceType.
     */
    public String getResourceType() {
        return resourceType;
    }
    
    /**
     * Vendor and resource type are read through value(), so the source must have both set; later
     * edits to the source do not change this row.
     */
    public DuplicatedMQView(ObjectName objectName, JmsSourceType mq) {
        this.objectName = objectName;
        this.exportName = mq.getExportName();
        this.vendor = mq.getVendor().value();
        this.resourceType = mq.getResourceType().value();
        this.className = mq.getFactoryClassName();
    }
}
