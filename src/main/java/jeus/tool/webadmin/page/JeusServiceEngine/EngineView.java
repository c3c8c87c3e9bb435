/*
 * Holds display data for one engine, taken from its JMX object name, plus the page to link to and
 * whether the engine is running.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.util.StringUtil;

public class EngineView implements Serializable {
    private ObjectName objectName;
    private String name;
    private String type;
    private String xmlName;
    private String page;
    private boolean running;
    
    public EngineView(ObjectName objectName, String page, boolean running) {
        this.objectName = objectName;
        this.name = objectName.getKeyProperty("name");
		// The name key is passed through the container-name conversion to get the name used in the
		// XML descriptor.
		this.xmlName = StringUtil.getEngineContainerNameFromContainerName(name);
        this.page = page;
        String jeusType = objectName.getKeyProperty("jeusType");
        // Without a jeusType key, type stays null. Any value other than EJBEngine, WebEngine or
        // JMSEngine counts as a WS engine.
        if (jeusType != null) {
            if(jeusType.equals("EJBEngine")){
                type = "ejb";
            }else if(jeusType.equals("WebEngine")){
                type = "servlet";
            }else if(jeusType.equals("JMSEngine")){
                type = "jms";
            }else{
                type = "ws";
            }
        }
        this.running = running;
    }
    
    public String getType() {
        return type;
    }
        
    public String getPage() {
        return page;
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
    
    /**
     * Maps the running flag to the label shown, "Running" or "Stopped".
     */
    public String getStatus() {
		return running ? "Running" : "Stopped";
    }
    
    public boolean isRunning() {
        return running;
    }
}
