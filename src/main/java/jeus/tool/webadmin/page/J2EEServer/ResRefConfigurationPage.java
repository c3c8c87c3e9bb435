/*
 * Edits one JNDI resource reference of an engine container in the node configuration. The external
 * link supplies the container's object name and the ref name. The ref name is persisted, and
 * getJndiInfo uses it to pick the matching entry from the container's res-ref list. The container,
 * res-ref and entry lookups are cached per request, and onOk writes the JAXB instance back before
 * redirecting to the container's configuration page.
 */
package jeus.tool.webadmin.page.J2EEServer;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JndiInfoType;
import jeus.xml.binding.jeusDD.ResRefType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

public abstract class ResRefConfigurationPage extends JAXBBasePage {

    // /////////////////////////////////////////////////////////////////////////////////
    // PROPERTIES
    // /////////////////////////////////////////////////////////////////////////////////

    private EngineContainerType econ;
    private ResRefType resRef;
    private JndiInfoType jndiInfo;

    @Persist
    public abstract String getRefName();

    public abstract void setRefName(String refName);

    // /////////////////////////////////////////////////////////////////////////////////
    // Life Cycle
    // /////////////////////////////////////////////////////////////////////////////////


    @Override
    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Cached JAXB elements are dropped per request. refName is persisted, since it only arrives
        // on activation.
        econ = null;
        resRef = null;
        jndiInfo = null;
    }

    @Override
    public void activateExternalPage(Object[] params, IRequestCycle cycle){
        super.activateExternalPage(params,cycle);
        // Only a two-element parameter array sets the ref name, from params[1]; a non-String value
        // there throws ClassCastException. The first parameter is left to the superclass.
        if(params != null && params.length==2){
            setRefName((String)params[1]);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // PROPERTIES ACCESSOR
    // /////////////////////////////////////////////////////////////////////////////////

    // get corresponding element according to instance name
    private EngineContainerType getEcontainer() throws Exception {
        // Containers are matched by prefixing the node name: node "node1" with container "engine1"
        // gives "node1_engine1", which must equal the "name" key property. The break leaves only
        // the inner loop, and no match throws ElementNotFoundException.
        if (econ != null)
            return econ;

        JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
        String nodeName = JMXUtils.getNodeName(getObjectName());
        String containerName = getObjectName().getKeyProperty("name");
        List nodeList = jeusSystem.getNode();
        Iterator inode = nodeList.iterator();

        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType) inode.next();
            if (node.getName().equals(nodeName)) {
                List conList = node.getEngineContainer();
                Iterator icon = conList.iterator();
                while (icon.hasNext()) {
                    EngineContainerType con = (EngineContainerType) icon.next();
                    String conName = nodeName + "_" + con.getName();
                    if (conName.equals(containerName)) {
                        econ = con;
                        break;
                    }
                }
            }
        }

        if (econ == null) {
            throw new ElementNotFoundException(getMessages().format("common.exception.element_not_found", new String[]{"engine-container", containerName}));
        }
        
        return econ;
    }

    public ResRefType getResRef() throws Exception {
        if (resRef != null)
            return resRef;

        // Reads through the container on each call.
        return getEcontainer().getResRef();
    }

    public JndiInfoType getJndiInfo() throws Exception {
        if (jndiInfo != null)
            return jndiInfo;

        ResRefType res = getResRef();
        // Returns null when no entry's ref name equals the persisted one, including when no ref
        // name was ever set.
        List resList = res.getJndiInfo();
        Iterator ires = resList.iterator();

        while (ires.hasNext()) {
            JndiInfoType jndi = (JndiInfoType) ires.next();

            if (jndi.getRefName().equals(getRefName())) {
                this.jndiInfo = jndi;
                break;
            }
        }

        return jndiInfo;
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Action
    // /////////////////////////////////////////////////////////////////////////////////
    public void onOk(IRequestCycle cycle) {
        JEUSForm2 form = (JEUSForm2) getComponent("form");
        // Field validation errors stop the action before anything is marshalled.
        if (form.hasFieldErrors())
            return;

        try {
            // Lock and redirect exceptions propagate; any other failure is recorded on the form
            // through setFail instead of redirecting.
            super.marshallJaxbInstance(cycle);
            Explosive explosive = new Explosive();
            explosive.setMessage(getMessages().getMessage("common.message.config.success"));
            Dynamite.redirect(cycle, explosive, "J2EEServer_Configuration", getObjectName().getCanonicalName());
        } catch (LockException e) {
            throw e;
        } catch (RedirectException re) {
            throw re;
        }
        catch (Exception e) {
            form.setFail(e);
        }
    }


}
