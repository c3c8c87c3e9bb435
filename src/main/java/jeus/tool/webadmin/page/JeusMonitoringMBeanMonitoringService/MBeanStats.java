/*
 * Stores the class name and description from an MBeanInfo together with the MBean's ObjectName, as
 * one row of the MBean overview list.
 */
package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import java.io.Serializable;

import javax.management.MBeanInfo;
import javax.management.ObjectName;

public class MBeanStats implements Serializable {
    private String className;
    private String description;
    private ObjectName objectName;

    public MBeanStats(MBeanInfo mi, ObjectName objectName) {
        this.className = mi.getClassName();
        this.description = mi.getDescription();
        this.objectName = objectName;
    }

    public String getClassName() {
        return this.className;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the canonical form, with key properties sorted, rather than the name as first
     * written.
     */
    public String getObjectName() {
        return this.objectName.getCanonicalName();
    }
}
