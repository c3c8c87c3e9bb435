/*
 * Edits the JMX manager settings of either a node or an engine container within the JeusSystemType
 * tree loaded by the base page, serving forms named http, jmxmp, rmi, snmp and mlet. Chained lazy
 * getters locate or create each element. getNode and getEngineContainer find the owner from the
 * page's object name, getJmxManager chooses between them, and the connector, adaptor and pooling
 * getters build on it. Each result is cached in a field until the page is detached. The OK
 * handlers stop on field errors, call marshallJaxbInstance and post a message, while the reset
 * handlers null out parts of the tree before writing.
 */
package jeus.tool.webadmin.page.JeusServiceJMXExportService;

import java.util.Iterator;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.ITranslator;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.StringUtil;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmxConnectorType;
import jeus.xml.binding.jeusDD.JmxManagerType;
import jeus.xml.binding.jeusDD.JmxmpConnectorType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PoolingType;
import jeus.xml.binding.jeusDD.RmiConnectorType;
import jeus.xml.binding.jeusDD.SnmpAdaptorType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {

    // JAXB Objects
    private JmxManagerType jmxManager;

    private JmxConnectorType jmxConnector;

    private JmxmpConnectorType jmxmpConnector;

    private RmiConnectorType rmiConnector;

    private SnmpAdaptorType snmpAdaptor;

    private PoolingType pooling;

    private ObjectFactory objFact;

    /**
     * Static, so the model built by the first instance is shared by every instance of this page;
     * pageDetached does not reset it.
     */
    private static GeneralPropertySelectionModel model;

    public void pageDetached(PageEvent event) {
        super.pageDetached(event);
        // Cached JAXB objects are dropped so the next request finds them again in the loaded tree;
        // objFact is kept because finishLoad creates it once.
        jmxManager = null;
        snmpAdaptor = null;
        jmxConnector= null;
        jmxmpConnector= null;
        rmiConnector= null;
        pooling= null;
    }

    public void finishLoad() {
        // Factory for any missing element the lazy getters create; it must exist before those
        // getters run.
        objFact = new ObjectFactory();
    }

    // Get Functions

    public JeusNodeType getNode() throws Exception {
        // The node name comes from the page's object name and is matched against each node's name;
        // with no match the lookup throws ElementNotFoundException with a localized message.
        String nodeName = JMXUtils.getNodeName(getObjectName());
        JeusSystemType jeusSystem = (JeusSystemType) getJaxbInstance();
        Iterator inode = jeusSystem.getNode().iterator();
        while (inode.hasNext()) {
            JeusNodeType node = (JeusNodeType) inode.next();
            if ((node.getName()).equals(nodeName)) {
                return node;
            }
        }
        throw new ElementNotFoundException(WebUtils.getMessage(
            getRequestCycle(), "common.exception.element_not_found",
            new String[] {"node", nodeName}));
    }

    public EngineContainerType getEngineContainer() throws Exception {
        JeusNodeType node = getNode();
        Iterator iec = node.getEngineContainer().iterator();
        // The container is named by the J2EEServer key, which is converted to an engine container
        // name before matching.
        String name = getObjectName().getKeyProperty("J2EEServer");
        name = StringUtil.getEngineContainerNameFromContainerName(name);
        while (iec.hasNext()) {
            EngineContainerType ec = (EngineContainerType) iec.next();
            if (name.equals(ec.getName())) {
                return ec;
            }
        }
        throw new ElementNotFoundException(WebUtils.getMessage(
            getRequestCycle(), "common.exception.element_not_found",
            new String[] {"engine-container", name}));
    }

    public JmxManagerType getJmxManager() throws Exception {
        if (jmxManager != null) return jmxManager;

        String j2eeServer = getObjectName().getKeyProperty("J2EEServer");
        // With no J2EEServer key, or the literal string null, the manager belongs to the node;
        // otherwise it belongs to the engine container.
        if (j2eeServer == null || j2eeServer.equals("null")) {
            JeusNodeType node = getNode();
            jmxManager = node.getJmxManager();
            if (jmxManager == null) {
                // A missing manager is created and attached to its owner, so later getters and the
                // forms have an element to edit.
                jmxManager = objFact.createJmxManagerType();
                node.setJmxManager(jmxManager);
            }
        } else {
            EngineContainerType ec = getEngineContainer();
            jmxManager = ec.getJmxManager();
            if (jmxManager == null) {
                jmxManager = objFact.createJmxManagerType();
                ec.setJmxManager(jmxManager);
            }
        }

        return jmxManager;
    }

    public JmxConnectorType getJmxConnector() throws Exception {
        if (jmxConnector != null) return jmxConnector;

        // Each connector getter follows the same pattern: return the cached field, else read the
        // element from its parent, creating and attaching an empty one if it is absent.
        jmxConnector = getJmxManager().getJmxConnector();
        if (jmxConnector == null) {
            jmxConnector = objFact.createJmxConnectorType();
            getJmxManager().setJmxConnector(jmxConnector);
        }
        return jmxConnector;
    }

    public JmxmpConnectorType getJmxmpConnector() throws Exception {
        if (jmxmpConnector != null) return jmxmpConnector;

        JmxConnectorType jmxConnector = getJmxConnector();
        jmxmpConnector = jmxConnector.getJmxmpConnector();
        if (jmxmpConnector == null) {
            jmxmpConnector = objFact.createJmxmpConnectorType();
            jmxConnector.setJmxmpConnector(jmxmpConnector);
        }
        return jmxmpConnector;
    }

    public RmiConnectorType getRmiConnector() throws Exception {
        if (rmiConnector != null) return rmiConnector;

        JmxConnectorType jmxConnector = getJmxConnector();
        rmiConnector = jmxConnector.getRmiConnector();
        if (rmiConnector == null) {
            rmiConnector = objFact.createRmiConnectorType();
            jmxConnector.setRmiConnector(rmiConnector);
        }

        return rmiConnector;
    }

    public SnmpAdaptorType getSnmpAdaptor() throws Exception {
        if (snmpAdaptor == null) {
            JmxManagerType jmxManager = getJmxManager();
            snmpAdaptor = jmxManager.getSnmpAdaptor();
            if (snmpAdaptor == null) {
                snmpAdaptor = objFact.createSnmpAdaptorType();
                jmxManager.setSnmpAdaptor(snmpAdaptor);
            }
        }

        return snmpAdaptor;
    }

    public PoolingType getPooling() throws Exception {
        if (pooling != null) return pooling;
        // Calling getSnmpAdaptor may itself create the adaptor, so pooling can end up under a
        // newly created adaptor.
        pooling = getSnmpAdaptor().getPooling();
        if (pooling == null) {
            pooling = objFact.createPoolingType();
            getSnmpAdaptor().setPooling(pooling);
        }
        return pooling;
    }

    public GeneralPropertySelectionModel getSnmpVersionModel() throws Exception {
        if (model != null) return model;

        SnmpAdaptorType snmp = getSnmpAdaptor();
        model = new GeneralPropertySelectionModel(
            snmp.getSnmpVersionEnumeration());
        // Submitted option values arrive as strings; the translator turns them into Integer, and a
        // non-numeric value throws NumberFormatException.
        model.setTranslator(new ITranslator() {
            
            public Object translateValue(String value) {
               return new Integer(value);
            }
        });
        return model;
    }

    public void onHttpOk(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("httpForm");
        // Field validation errors leave the tree unwritten and let the form display them.
        if (form.hasFieldErrors()) return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onJmxmpOk(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("jmxmpForm");
        // The jmxmp and rmi handlers repeat the HTTP save flow, each checking only its own form
        // for errors.
        if (form.hasFieldErrors()) return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onRmiOk(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("rmiForm");
        if (form.hasFieldErrors()) return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onRmiReset(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("rmiForm");
        try {
            // Clears the port and both export names while leaving the connector element in place,
            // then writes the tree.
            RmiConnectorType rmi = getJmxConnector().getRmiConnector();
            rmi.setRmiConnectorPort(null);
            rmi.setExportName(null);
            rmi.setRefExportName(null);
            super.marshallJaxbInstance(cycle);
            // Cached objects are reset only after a successful write, so the next render reads the
            // updated tree.
            jmxManager = null;
            snmpAdaptor = null;
            jmxConnector= null;
            jmxmpConnector= null;
            rmiConnector= null;
            pooling= null;
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onSnmpOk(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("snmpForm");
        if (form.hasFieldErrors()) return;

        try {
            SnmpAdaptorType snmpAdaptor = getSnmpAdaptor();
            // An SNMP version below 3 drops the security settings before writing; for example,
            // version 2 removes them, while version 3 or an unset version keeps them.
            if (snmpAdaptor.isSetSnmpVersion()) {
                if (snmpAdaptor.getSnmpVersion().intValue() < 3)
                    snmpAdaptor.setSnmpSecurity(null);
            }
            super.marshallJaxbInstance(cycle);
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onSnmpReset(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("snmpForm");
        // Earlier errors are cleared, and submitted field errors do not block the reset.
        form.clearErrors();
        try {
            JmxManagerType jmxManager = getJmxManager();
            // Removes the whole SNMP adaptor, including its pooling, from the manager before
            // writing.
            jmxManager.setSnmpAdaptor(null);
            super.marshallJaxbInstance(cycle);
            jmxManager = null;
            // The cached adaptor, connector and pooling objects are dropped so the next render
            // reads the updated tree.
            snmpAdaptor = null;
            jmxConnector= null;
            jmxmpConnector= null;
            rmiConnector= null;
            pooling= null;
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0044"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

    public void onMletOk(IRequestCycle cycle) {

        JEUSForm2 form = (JEUSForm2) getComponent("mletForm");
        // Same save flow as the other OK handlers, applied to the mletForm.
        if (form.hasFieldErrors()) return;

        try {
            super.marshallJaxbInstance(cycle);
            Explosive mb = new Explosive();
            mb.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
            Dynamite.lay(cycle, mb);
        } catch (LockException e) {
            throw e;
        } catch (Exception e) {
            form.setFail(e);
        }
    }

}
