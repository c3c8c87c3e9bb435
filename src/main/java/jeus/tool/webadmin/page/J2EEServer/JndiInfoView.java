/*
 * Serializable row pairing an object name with the reference and export names copied from one JNDI
 * entry when the row is built, so later reassignments on that entry do not show here.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.JndiInfoType;

public class JndiInfoView implements Serializable {
    private ObjectName objectName;
    private String refName;
    private String exportName;
    
    public JndiInfoView(ObjectName objectName, JndiInfoType jndiInfo) {
        this.objectName = objectName;
        this.refName = jndiInfo.getRefName();
        this.exportName = jndiInfo.getExportName();
    }
    
    public ObjectName getObjectName() {
        return objectName;
    }
    
    public String getRefName() {
        return refName;
    }
    
    public String getExportName() {
        return exportName;
    }
}
