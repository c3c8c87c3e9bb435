/*
 * Builds a target explorer's list of the other engines of the same kind as one engine, grouped by
 * node. init reads the system descriptor through the engine's node's JEUS manager to get the node
 * list. It then re-reads each node from that node's own JEUS manager and keeps only nodes that
 * hold at least one matching engine. getNodeNames and getContainerNames serve the two levels of
 * the tree from that result.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.xml.EngineType;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

public class EngineTargetExplorerModel implements ITargetExplorerModel {
    private String[] nodeNames;
    /**
     * Maps a node name to the engine names on that node. Only nodes in nodeNames have an entry,
     * and each entry holds at least one name.
     */
    private Hashtable containerNamesTable = new Hashtable();
    private Hashtable contextGroupNamesTable = new Hashtable();
    private Hashtable virtualHostNamesTable = new Hashtable();
    
    public EngineTargetExplorerModel(ObjectName objName, IJAXBSource jaxbSource) throws Exception {
        init(objName, jaxbSource);
    }
    
    protected void init(ObjectName objName, IJAXBSource jaxbSource) throws Exception {
        EngineType type = null;
        // The jeusType key picks the kind of engine to list: EJBEngine, WebEngine or JMSEngine.
        String jeusType = objName.getKeyProperty("jeusType");
        if ("EJBEngine".equals(jeusType)) {
            type = EngineType.EJB;
        } else if ("WebEngine".equals(jeusType)) {
            type = EngineType.SERVLET;
        } else if ("JMSEngine".equals(jeusType)) {
            type = EngineType.JMS;
        }
        
        String nodeName = JMXUtils.getNodeName(objName);
        ObjectName jmName = JMXUtils.getJeusManagerObjectName(nodeName);
        // This first read only supplies the node names. Each node's details come from the second
        // read inside the loop.
        JeusSystemType jeusSystemType = (JeusSystemType)jaxbSource.getInstance(jmName);
        List nodeList = new ArrayList();
        
        Iterator inode = jeusSystemType.getNode().iterator();
        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType)inode.next();
            
            //get the jeus manager of node
            try {
                jmName = JMXUtils.getJeusManagerObjectName(node.getName());
                jeusSystemType = (JeusSystemType)jaxbSource.getInstance(jmName);
                // The OGNL filter picks the node element whose name equals this node's name from
                // that node's own descriptor. An empty result, or any failure while fetching,
                // skips the node.
                List list = (List)OgnlUtils.get("node.{? name=='" + node.getName() + "'}", jeusSystemType);
                if (list.isEmpty()) continue;
                node = (JeusNodeType)list.get(0);
            } catch (Exception e) {
                // ignore
                continue;
            }
            
            //each engine-container
            Iterator iec = node.getEngineContainer().iterator();
            List engineList = new ArrayList();
            while (iec.hasNext()) {
                EngineContainerType engineContainer = (EngineContainerType)iec.next();
                //engine
                Iterator iengine = engineContainer.getEngineCommand().iterator();
                while (iengine.hasNext()) {
                    EngineCommandType engineCommand = (EngineCommandType)iengine.next();
                    if (type.getType().equals(engineCommand.getType())) {
                        // Names are built from the node name, type value and command name joined
                        // by underscores, so they can be compared with the name key of the object
                        // name.
                        String engineName = node.getName() + "_" + 
                                            engineCommand.getType().value() + "_" + engineCommand.getName();
                        // The engine the explorer was opened for is left out of its own target
                        // list.
                        if (!objName.getKeyProperty("name").equals(engineName)) {
                            engineList.add(engineName);
                        }
                    }
                }
            }
            // Nodes with no other matching engine are left out entirely, so getContainerNames
            // never returns null for a listed node.
            if (!engineList.isEmpty()) {
                nodeList.add(node.getName());
                String[] engineNames = new String[engineList.size()];
                engineNames = (String[])(String[])engineList.toArray(engineNames);
                containerNamesTable.put(node.getName(), engineNames);
            }
        }
        if (!nodeList.isEmpty()) {
            nodeNames = new String[nodeList.size()];
            nodeNames = (String[])(String[])nodeList.toArray(nodeNames);
        } else {
            // With no qualifying node, the result is an empty array rather than null.
            nodeNames = new String[0];
        }
    }
    public String[] getNodeNames() {
        return nodeNames;
    }
    
    /**
     * Returns null for a node name that getNodeNames does not list.
     */
    public String[] getContainerNames(String nodeName) {
        return (String[])(String[])containerNamesTable.get(nodeName);
    }
    
    public String[] getContextGroupNames(String containerName) {
        return (String[])(String[])contextGroupNamesTable.get(containerName);
    }
    
    public String[] getVirtualHostNames(String contextGroupName) {
        return (String[])(String[])virtualHostNamesTable.get(contextGroupName);
    }
}
