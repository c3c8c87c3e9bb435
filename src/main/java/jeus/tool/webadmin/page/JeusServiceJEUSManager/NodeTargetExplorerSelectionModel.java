/*
 * Keeps a set of selected node names for a target explorer, seeded from the names the tree model
 * returns. The per-node accessors take no node argument. Instead, one shared cursor moves a step
 * through the names array on every isNodeSelected or setNodeSelected call and wraps to zero past
 * the end. Callers must therefore visit nodes in array order, once per node per pass. Container
 * selection is not stored, and the virtual host choice is a single flag.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.AbstractTargetExplorerSelectionModel;
import jeus.tool.webadmin.component.ITargetExplorerModel;

public class NodeTargetExplorerSelectionModel extends AbstractTargetExplorerSelectionModel {
    /**
     * Position the next per-node call reads; with three names, successive calls use indices 0, 1,
     * 2, then 0 again.
     */
    private int nodeIndex;

    private HashSet<String> selectionSet = new HashSet<String>();
    private String[] nodeNames;
    private boolean isSelectedVirtualHost;

    public NodeTargetExplorerSelectionModel(ITargetExplorerModel treeModel) {
        nodeNames = treeModel.getNodeNames();
        if (nodeNames == null) nodeNames = new String[0];
    }

    public boolean isAllTargets() {
        // Only names from nodeNames ever enter the set, so equal sizes mean every distinct name is
        // chosen; an empty names array with an empty set counts as all.
        if (selectionSet.size() == nodeNames.length) return true;
        else return false;
    }

    public void setAllTargets(boolean isAllTargets) throws JAXBException {
        if (isAllTargets) {
            for (int i = 0; i < nodeNames.length; i++)
                selectionSet.add(nodeNames[i]);
        } else {
            selectionSet.clear();
        }
    }

    public void setNodeSelected(boolean selected) {
        if(nodeIndex>=nodeNames.length) nodeIndex = 0;
        if(selected)
            selectionSet.add(nodeNames[nodeIndex++]);
        else selectionSet.remove(nodeNames[nodeIndex++]);

        if(nodeIndex>=nodeNames.length) nodeIndex = 0;
    }

    public boolean isNodeSelected() {
        if(nodeIndex>=nodeNames.length) nodeIndex = 0;
        return selectionSet.contains(nodeNames[nodeIndex++]);
    }

    public boolean isContainerSelected() {
        return false;
    }

    public void setContainerSelected(boolean selected) {
    }

    public boolean isVirtualHostSelected() {
        return isSelectedVirtualHost;
    }

    public void setVirtualHostSelected(boolean selected) {
        this.isSelectedVirtualHost = selected;
    }

    public List<String> getSelectedVhostList() {
        return null;
    }

    public Set<String> getSelectedNodes() {
        return this.selectionSet;
    }
}
