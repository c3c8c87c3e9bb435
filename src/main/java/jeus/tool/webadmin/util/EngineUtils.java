/*
 * Builds maps from engine type to engine name for the server container identified by a JMX object
 * name. getRunningEngines asks the live J2EEServer MBean for its Engines attribute and classifies
 * the engines by name. getEngines reads the configured engine commands from the JAXB system
 * descriptor instead. Each overload that takes a request state object only pulls the MBean
 * connection or JAXB source from it. Every exception is swallowed and whatever was collected so
 * far is returned, so callers get an empty or partial map rather than an error.
 */
package jeus.tool.webadmin.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class EngineUtils{

    public static HashMap getRunningEngines(ObjectName objectName, IRequestStateObject stateObject){
        return getRunningEngines(objectName, stateObject.getMBeanServerConnection());
    }
    
    public static HashMap getRunningEngines(ObjectName objectName, MBeanServerConnection msFacade){
        HashMap<String,String> engineMap = new HashMap<String,String>();
        try{
            // Engines are read from the J2EEServer MBean derived from the given name, not from
            // that name itself.
            ObjectName j2eeServerName = new ObjectName(JMXUtils.getJ2EEServerNameString(objectName));
            ObjectName[] engines = (ObjectName[])msFacade.getAttribute(j2eeServerName, "Engines");
            for(int i = 0; i < engines.length; i++){
                String name = engines[i].getKeyProperty("name");
                // Because indexOf must exceed 0, a marker at the very start does not count, while
                // a name such as node_servlet_1 maps to servlet. A later engine of the same type
                // overwrites an earlier one, and names matching no marker are skipped.
                if(name.indexOf("_ejb_") > 0){
                    engineMap.put("ejb", name);
                }else if(name.indexOf("_servlet_") > 0){
                    engineMap.put("servlet", name);
                }else if(name.indexOf("_jms_") > 0){
                    engineMap.put("jms", name);
                }else if(name.indexOf("_ws_") > 0){
                    engineMap.put("ws", name);
                }
            }
        }catch(Exception e){}
        return engineMap;
    }
    
    public static HashMap getEngines(ObjectName objectName, IRequestStateObject stateObject){
        return getEngines(objectName, stateObject.getJAXBSource());
    }

    /**
     * get Engine CommandTypes from objectName 
     * @param objectName
     * @param source
     * @return map of engine type to engine name
     */
    public static HashMap getEngines(ObjectName objectName, IJAXBSource source){
        HashMap<String,String> engineMap = new HashMap<String,String>();
        try{
            ObjectName jmName = JMXUtils.getJeusManagerObjectName(objectName);
            // The whole system descriptor is fetched under the JEUS manager name, then narrowed
            // down to this node and then to this container.
            JeusSystemType jeusSystem = (JeusSystemType)source.getInstance(jmName);
            String nodeName = JMXUtils.getNodeName(objectName);
            List nodeList = jeusSystem.getNode();
            Iterator iter = nodeList.iterator();
            JeusNodeType myNode = null;
            
            while(iter.hasNext()){
                JeusNodeType node = (JeusNodeType)iter.next();
                if(node.getName().equals(nodeName)){
                    myNode = node;
                    break;
                }
            }
            
            // A missing node, a missing J2EEServer key or an unmatched engine container each end
            // the search with an empty map.
            if(myNode == null) return engineMap;
            
            String j2eeServer = objectName.getKeyProperty("J2EEServer");
            if(j2eeServer == null) return engineMap;
            // The J2EEServer key value is converted by StringUtil before it is compared with the
            // engine container names in the descriptor.
            j2eeServer = StringUtil.getEngineContainerNameFromContainerName(j2eeServer);
            
            List ecList = myNode.getEngineContainer();
            iter = ecList.iterator();
            EngineContainerType myEc = null;
            
            while(iter.hasNext()){
                EngineContainerType ec = (EngineContainerType)iter.next();
                if(ec.getName().equals(j2eeServer)){
                    myEc = ec;
                    break;
                }
            }
            
            if(myEc == null) return engineMap;
            
            List engines = myEc.getEngineCommand();
            for(int i = 0; i < engines.size(); i++){                
                EngineCommandType e = (EngineCommandType)engines.get(i);
                String name = e.getName();
                // The command type's enum value becomes the key, so when two commands share a
                // type, only the last name is kept.
                String type = e.getType().value();
                engineMap.put(type, name);
            }
        }catch(Exception e){}
        return engineMap;
    }
}
