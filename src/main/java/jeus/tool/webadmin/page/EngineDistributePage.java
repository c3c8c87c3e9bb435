/*
 * Copies the system logging settings of the engine being edited into other engines that the user
 * selects, and stores the edited engine's JAXB instance under each target's ObjectName. The
 * explorer and selection models are built lazily and dropped on detach. For each selected engine,
 * onOk looks up the target node's JeusSystemType, finds the matching engine command by engine type
 * and short name, sets its system logging and writes the system back to the JAXB source.
 * Subclasses supply the engine type and the file name used in the success message.
 */
package jeus.tool.webadmin.page;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JeusServiceEngine.EngineTargetExplorerModel;
import jeus.tool.webadmin.page.JeusServiceEngine.EngineTargetExplorerSelectionModel;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.EngineTypeType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.SystemLoggingType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

/**
 * EngineDistributePage is a page for distributing an engine's settings to other engines.
 * Extended by concrete DistributePage classes.
 */
    
public abstract class EngineDistributePage extends JAXBBasePage
{
    private ITargetExplorerModel model;
    /**
     * Reset on detach together with model; onOk reads this field directly.
     */
    private EngineTargetExplorerSelectionModel selectionModel;

    @Override
    public void pageDetached(PageEvent event)
    {
        super.pageDetached(event);
        model = null;
        selectionModel = null;
    }

    public ITargetExplorerModel getModel() throws Exception
    {
        if (model != null) return model;

        model = new EngineTargetExplorerModel(getObjectName(), getJaxbSource());
        return model;
    }

    public ITargetExplorerSelectionModel getSelectionModel() throws Exception
    {
        if (selectionModel != null) return selectionModel;

        // Building the selection model first ensures the explorer model exists, since the
        // selection model is created from it.
        model = getModel();
        selectionModel =
            new EngineTargetExplorerSelectionModel(model);
        return selectionModel;
    }

    public void onOk(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2) getComponent("distributeForm");
        // Field errors stop the distribution before any JAXB instance is changed.
        if(form.hasFieldErrors()) return;

        try
        {
            Object ejbMain = getJaxbInstance();
            Set selectedEngines = selectionModel.getSelectedEngines();

            // An empty selection shows the distribute-required message and changes nothing.
            if(selectedEngines.size() == 0)
            {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.distribute.fail.required"));
                Dynamite.lay(cycle, explosive);
                return;
            }

            IJAXBSource jaxbSource = getJaxbSource();
            Iterator iengines = selectedEngines.iterator();
            String currentNode = JMXUtils.getNodeName(getObjectName());
            String currentEngineName = getObjectName().getKeyProperty("name");
            String targetEngineName;
            String targetNodeName;
            ObjectName targetJEUSManager;
            JeusSystemType targetJeusSystemType;
            EngineCommandType targetEngineCommand;
            ObjectName targetEjbEngine;

            // Read once from the current engine's command; when the command has no system logging
            // this is null, and that null is set on every target.
            SystemLoggingType systemLogging = getSystemLogging(jaxbSource, currentNode, getEngineType(), currentEngineName);

            while(iengines.hasNext())
            {
                targetEngineName = (String)iengines.next();

                // The selected names are full engine names; the node part comes before the first
                // underscore.
                targetNodeName = getNodeNameFromEngineName(targetEngineName);
                targetJEUSManager = JMXUtils.getJeusManagerObjectName(targetNodeName);
                targetJeusSystemType = (JeusSystemType)jaxbSource.getInstance(targetJEUSManager);
                // The lookup fails with ElementNotFoundException when the target node or engine
                // command is absent, which ends the loop and reaches form.setFail.
                targetEngineCommand = getEngineCommand(targetJeusSystemType, targetNodeName, getEngineType(), targetEngineName);
                targetEngineCommand.setSystemLogging(systemLogging);
                // The changed JeusSystemType is written back under the target node's JEUS manager
                // name.
                jaxbSource.setInstance(targetJEUSManager, targetJeusSystemType);

                // Example: with current engine "node1_e1" on "node1" and target "node2_e1", a key
                // whose value is "node1_e1" becomes "node2_e1", and a key whose value is "node1"
                // becomes "node2".
                Hashtable<String, String> targetProps =
                    new Hashtable<String, String>(getObjectName().getKeyPropertyList());
                // Each key value is replaced once, and only when it equals the whole engine name or
                // the whole node name, so replaced text is never matched again.
                for(Map.Entry<String, String> entry : targetProps.entrySet())
                {
                    if(entry.getValue().equals(currentEngineName)) entry.setValue(targetEngineName);
                    else if(entry.getValue().equals(currentNode)) entry.setValue(targetNodeName);
                }
                targetEjbEngine = new ObjectName(getObjectName().getDomain(), targetProps);
                // The instance obtained from getJaxbInstance is stored under each target's name
                // built from these rewritten keys.
                jaxbSource.setInstance(targetEjbEngine, ejbMain);
            }

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.distribute.success",
                getEngineFile()));
            Dynamite.lay(cycle, explosive);
        }
        catch(Exception e){form.setFail(e);}
    }

    /**
     * Takes everything before the first underscore: "node1_engine1" gives "node1". The name must
     * contain an underscore, since indexOf returns -1 otherwise.
     */
    protected String getNodeNameFromEngineName(String engineName)
    {
        int i = engineName.indexOf("_");
        return engineName.substring(0, i);
    }

    /**
     * Takes everything after the last underscore: "node1_engine1" gives "engine1"; a name without
     * an underscore comes back whole.
     */
    protected String getEngineNameFromFullEngineName(String engineName)
    {
        int i = engineName.lastIndexOf("_");
        return engineName.substring(i+1);
    }

    /**
     * Returns null when the engine command has no system-logging element.
     */
    protected SystemLoggingType getSystemLogging(IJAXBSource jaxbSource,
                                                 String nodeName,
                                                 String engineType,
                                                 String engineName) throws Exception
    {
        EngineCommandType engineCommand = getEngineCommand(jaxbSource, nodeName, engineType, engineName);
        if(engineCommand.isSetSystemLogging()) return engineCommand.getSystemLogging();

        return null;
    }

    protected EngineCommandType getEngineCommand(IJAXBSource jaxbSource,
                                                 String nodeName,
                                                 String engineType,
                                                 String engineName) throws Exception
    {
        // Loads the node's JeusSystemType from the JAXB source by its JEUS manager ObjectName and
        // delegates the search.
        ObjectName jeusManager = JMXUtils.getJeusManagerObjectName(nodeName);
        JeusSystemType jeusSystem = (JeusSystemType)jaxbSource.getInstance(
                                                                 jeusManager);
        return getEngineCommand(jeusSystem, nodeName, engineType, engineName);
    }

    protected EngineCommandType getEngineCommand(JeusSystemType jeusSystem,
                                                 String nodeName,
                                                 String engineType,
                                                 String engineName)
    {
        // The full name is cut down to its short form, since engine commands are stored by short
        // name.
        engineName = getEngineNameFromFullEngineName(engineName);
        JeusNodeType node = getNode(jeusSystem, nodeName);
        List engineContainerList = node.getEngineContainer();
        EngineContainerType engineContainer;
        EngineCommandType engineCommand;
        List engineCommandList;

        // Every engine container on the node is searched, and the first command matching both the
        // engine type and the short name is returned.
        for(int i = 0; i < engineContainerList.size(); i++)
        {
            engineContainer = (EngineContainerType)engineContainerList.get(i);
            engineCommandList = engineContainer.getEngineCommand();
            for(int j = 0; j < engineCommandList.size(); j++)
            {
                engineCommand = (EngineCommandType)engineCommandList.get(j);
                if(engineCommand.getType().equals(EngineTypeType.fromValue(engineType)) &&
                    engineCommand.getName().equals(engineName)) return engineCommand;
            }
        }

        // Reached only when no container holds a match; the message names the missing
        // engine-command element.
        throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
            "common.exception.element_not_found",
                new String []{"engine-command", engineName}));
    }

    protected JeusNodeType getNode(JeusSystemType jeusSystem, String nodeName)
    {
        List nodeList = jeusSystem.getNode();
        JeusNodeType node;

        for(int i = 0; i < nodeList.size(); i++)
        {
            node = (JeusNodeType)nodeList.get(i);
            // Node names are compared exactly, so a name differing only in case is not found.
            if(node.getName().equals(nodeName)) return node;
        }

        throw new ElementNotFoundException(WebUtils.getMessage(getRequestCycle(),
            "common.exception.element_not_found",
                new String []{"node", nodeName}));
    }

    /**
     * Engine type value that EngineTypeType.fromValue must accept; it selects which engine
     * commands match.
     */
    protected abstract String getEngineType();
    /**
     * Used only as an argument to the distribute-success message.
     */
    protected abstract String getEngineFile();
}
