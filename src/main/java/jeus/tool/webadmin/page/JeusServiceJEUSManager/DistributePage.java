/*
 * Copies the page's descriptor, a JeusSystemType, to other nodes picked in a target explorer. The
 * explorer lists live nodes other than the page's own node and is cached until pageDetached. onOk
 * chooses one of two modes. distribute sends the whole descriptor but lets each target keep its
 * own node entry. distributeAll also clones this node's entry and its engine descriptors under
 * each target's name. Results are stored in the request's IJAXBSource keyed by ObjectName; a
 * LockException propagates, and other errors are reported on distributeForm.
 */
package jeus.tool.webadmin.page.JeusServiceJEUSManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.tool.webadmin.component.ITargetExplorerSelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.event.PageEvent;

public abstract class DistributePage extends JAXBBasePage {
    private ITargetExplorerModel model;
    private NodeTargetExplorerSelectionModel selectionModel;

    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        model = null;
        selectionModel = null;
    }

    @InjectObject("service:webadmin.state.requestStateObject")
    public abstract IRequestStateObject getRequestStateObject();

    public ITargetExplorerModel getModel() throws Exception {
        if (null != model)
            return model;

        String nodeName = JMXUtils.getNodeName(this.getObjectName());
        ObjectName currentJeusManagerName = JMXUtils.getJeusManagerObjectName(nodeName);
        // except is true, so the page's own node is never offered as a target, and only live nodes
        // in an accepted state are listed. No container filter is applied.
        model = new NodeTargetExplorerModel(
                currentJeusManagerName,
                nodeName,
                this.getRequestStateObject(),
                true,
                true
        );

        return model;
    }

    /**
     * distribute and distributeAll read the selectionModel field directly rather than calling this
     * getter. They therefore rely on it having been called earlier in the same request.
     */
    public ITargetExplorerSelectionModel getSelectionModel() throws Exception {
        if (null != selectionModel)
            return selectionModel;

        selectionModel = new NodeTargetExplorerSelectionModel(this.getModel());

        return selectionModel;
    }

    public void onOk(IRequestCycle cycle) {
        if (isDistributeAll()) {
            distributeAll(cycle);
        } else {
            distribute(cycle);
        }
    }

    /**
     * Returns without any message when form validation has already recorded field errors.
     */
    private void distribute(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) this.getComponent("distributeForm");
        if (form.hasFieldErrors())
            return;

        try {
            JeusSystemType jeusMain = (JeusSystemType) this.getJaxbInstance();
            Set selectedNodes = selectionModel.getSelectedNodes();

            if (selectedNodes.isEmpty()) {
                Explosive explosive = new Explosive();
                explosive.setMessage(WebUtils.getMessage(cycle, "common.message.distribute.fail.required"));
                Dynamite.lay(cycle, explosive);
                return;
            }

            Iterator inode = selectedNodes.iterator();
            IJAXBSource jaxbSource = this.getRequestStateObject().getJAXBSource();

            while (inode.hasNext()) {
                String name = (String) inode.next();
                ObjectName jmName = JMXUtils.getJeusManagerObjectName(name);

                try {
                    // A target with no stored descriptor, or whose descriptor lacks its own node
                    // entry, throws into the per-node handler below.
                    JeusSystemType currentJeusMain = (JeusSystemType) jaxbSource.getInstance(jmName);
                    if (null == currentJeusMain)
                        throw new Exception();

                    int i = findNode(name, currentJeusMain);
                    if (i < 0)
                        throw new Exception();

                    // j is the target's position in the page's descriptor, and only a clone is
                    // edited so jeusMain stays unchanged for the next target. Example: page nodes
                    // [A, B] with target B (own entry B') gives [A, B']. Target C, absent from the
                    // page, gives [A, B, C'].
                    int j = findNode(name, jeusMain);
                    JeusSystemType clonedJeusMain = jeusMain.cloneJeusSystemType();
                    // the target keeps its own node definition
                    JeusNodeType node = (JeusNodeType) currentJeusMain.getNode().get(i);
                    if (j < 0) {
                        clonedJeusMain.getNode().add(node);
                    } else {
                        clonedJeusMain.getNode().set(j, node);
                    }

                    jaxbSource.setInstance(jmName, clonedJeusMain);
                } catch (Exception e) {
                    // If anything fails for this target, the page's descriptor is stored as it is,
                    // without the target's own node entry.
                    jaxbSource.setInstance(jmName, jeusMain);
                }
            }

            // The success message is shown once the loop ends, even when some targets took the
            // fallback above.
            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.distribute.success", "JEUSMain.xml"));

            Dynamite.lay(cycle, explosive);

            selectedNodes.clear();
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    /**
     * Returns the index of the first node whose name equals name, or -1 if none does. i starts at
     * -1 and is incremented before the comparison, so the first entry is index 0.
     */
    private int findNode(String name, JeusSystemType jeusMain) {
        Iterator iter = jeusMain.getNode().iterator();
        int i = -1;
        while (iter.hasNext()) {
            JeusNodeType node = (JeusNodeType) iter.next();
            i++;
            if (node.getName().equals(name))
                return i;
        }

        return -1;
    }

    /**
     * Makes each selected node a copy of this node. Their entries in the page's descriptor are
     * replaced by renamed clones of this node's entry. That descriptor is stored for every target,
     * and this node's engine descriptors are stored under each target's engine names.
     */
    private void distributeAll(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) this.getComponent("distributeForm");
        if (form.hasFieldErrors())
            return;

        try {
            JeusSystemType jeusMain = (JeusSystemType) this.getJaxbInstance();
            String currentNodeName = JMXUtils.getNodeName(this.getObjectName());
            List list = new ArrayList();
            Iterator inode = jeusMain.getNode().iterator();
            while (inode.hasNext()) {
                JeusNodeType node = (JeusNodeType) inode.next();
                // Only the first entry named like the page's node is used. If there is none, the
                // method returns without a message.
                if (node.getName() != null && node.getName().equals(currentNodeName)) {
                    list.add(node);
                }
            }

            if (list.isEmpty())
                return;

            IJAXBSource jaxbSource = this.getRequestStateObject().getJAXBSource();
            JeusNodeType currentNode = (JeusNodeType) list.get(0);

            // Keys are engine ObjectNames built under this page's ObjectName. Engines with no
            // stored descriptor are skipped, so only existing descriptors are copied.
            Iterator iec = currentNode.getEngineContainer().iterator();
            HashMap engineNames = new HashMap();
            while (iec.hasNext()) {
                EngineContainerType ec = (EngineContainerType) iec.next();
                Iterator ie = ec.getEngineCommand().iterator();
                while (ie.hasNext()) {
                    EngineCommandType engine = (EngineCommandType) ie.next();
                    ObjectName engineName = JMXUtils.getEngineName(
                            this.getObjectName(),
                            engine.getType().value(),
                            engine.getName()
                    );

                    Object jaxbInstance = jaxbSource.getInstance(engineName);
                    if (null != jaxbInstance) {
                        engineNames.put(engineName, jaxbInstance);
                    }
                }
            }

            Set selectedNodes = selectionModel.getSelectedNodes();
            int size = jeusMain.getNode().size();

            // Walks backwards so that removing index i does not shift entries that have not been
            // visited yet.
            for (int i = size - 1; i >= 0; i--) {
                JeusNodeType node = (JeusNodeType) jeusMain.getNode().get(i);
                if (selectedNodes.contains(node.getName())) {
                    jeusMain.getNode().remove(i);
                }
            }

            Iterator inodeName = selectedNodes.iterator();

            while (inodeName.hasNext()) {
                String nodeName = (String) inodeName.next();

                // Each target gets its own fresh clone, so the added entries share no objects with
                // this node's entry or with each other.
                JeusNodeType cloned = currentNode.cloneJeusNodeType();
                cloned.setName(nodeName);
                jeusMain.getNode().add(cloned);
            }

            // Every target receives the same jeusMain instance, which this method has changed in
            // place.
            inodeName = selectedNodes.iterator();
            while (inodeName.hasNext()) {
                String nodeName = (String) inodeName.next();
                ObjectName jmName = JMXUtils.getJeusManagerObjectName(nodeName);
                jaxbSource.setInstance(jmName, jeusMain);

                Iterator ie = engineNames.keySet().iterator();
                while (ie.hasNext()) {
                    ObjectName engineName = (ObjectName) ie.next();
                    Object instance = engineNames.get(engineName);
                    String canonicalName = engineName.getCanonicalName();
                    // Every occurrence of the current node name in the canonical name becomes the
                    // target's name. The same engine descriptor object is then stored under the
                    // renamed key.
                    canonicalName = canonicalName.replaceAll(currentNodeName, nodeName);
                    engineName = new ObjectName(canonicalName);
                    jaxbSource.setInstance(engineName, instance);
                }
            }

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.distribute_all.success"));

            Dynamite.lay(cycle, explosive);

            selectedNodes.clear();
            // Resets the mode so the next submit does a plain distribute unless the flag is set
            // again.
            setDistributeAll(false);
        } catch (LockException e) {
            // Rethrown ahead of the generic handler so it propagates instead of being shown as a
            // form failure.
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public abstract boolean isDistributeAll();

    public abstract void setDistributeAll(boolean distributeAll);
}
