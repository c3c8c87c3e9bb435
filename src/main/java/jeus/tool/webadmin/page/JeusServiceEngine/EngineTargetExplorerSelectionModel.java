/*
 * Records which engines the user picks in a target explorer, as a set of engine names. Form
 * handling calls setContainerSelected once per engine. A node/engine cursor maps each call to the
 * next engine in the model's order, so the calls must arrive in exactly that order. The other
 * selection kinds are fixed values or are ignored.
 */
package jeus.tool.webadmin.page.JeusServiceEngine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.AbstractTargetExplorerSelectionModel;
import jeus.tool.webadmin.component.ITargetExplorerModel;

public class EngineTargetExplorerSelectionModel extends AbstractTargetExplorerSelectionModel {

    private Set<String> selectionSet = new HashSet<String>();
    private ITargetExplorerModel model;

    /**
     * Cursor over the model: ni indexes the node names and ei the engines of that node.
     */
    private int ni;
    private int ei;
    /**
     * Total engine count across all nodes, summed in the constructor. It relies on
     * getContainerNames returning an array for every listed node.
     */
    private int targets;
    private boolean isSelectedVirtualHost;
    
    public EngineTargetExplorerSelectionModel(ITargetExplorerModel model) {
        this.model = model;
        String[] nodeNames = model.getNodeNames();
        for (String nodeName : nodeNames) {
            String[] engineNames = model.getContainerNames(nodeName);
            targets += engineNames.length;
        }
    }
    
    @Override
    public Set<String> getSelectedEngines() {
        // Returns the live set, so later calls to setContainerSelected change what the caller
        // sees.
        return selectionSet;
    }

    public boolean isAllTargets() {
        return false;
    }

    public void setAllTargets(boolean allTargets) throws JAXBException {

    }

    public void setNodeSelected(boolean selected) {

    }

    public boolean isNodeSelected() {
        return false;
    }

    public boolean isContainerSelected() {
        return false;
    }

    /**
     * Each call consumes the next engine. With node A holding two engines and node B holding one,
     * calls one and two touch A's engines and call three touches B's. The cursor then wraps to the
     * start for the next pass.
     */
    public void setContainerSelected(boolean selected) {
        // get engine name
        String nodeName = model.getNodeNames()[ni];
        String engineName = model.getContainerNames(nodeName)[ei++];

        if (selected) {
            selectionSet.add(engineName);
        } else {
            selectionSet.remove(engineName);
        }

        if (ei >= model.getContainerNames(nodeName).length) {
            ei = 0;
            ni++;
            if (ni >= model.getNodeNames().length) {
                ni = 0;
            }
        }
    }

    public boolean isVirtualHostSelected() {
        return isSelectedVirtualHost;
    }

    public void setVirtualHostSelected(boolean selected) {
        isSelectedVirtualHost = selected;
    }

    @Override
    public List<String> getSelectedVhostList() {
        return null;
    }

}
