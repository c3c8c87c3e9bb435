/*
 * Bundles per-request services and state objects behind IRequestStateObject.
 * RequestStateObjectFactory fills it through the setters, and pages then read the tree node specs,
 * JAXB source, node control and visit through the getters. The MBean server connection is not
 * stored here but read from the visit on each call.
 */
package jeus.tool.webadmin.hivemind;

import javax.management.MBeanServerConnection;

import jeus.tool.resource.xsd.XMLSchemaResourceSource;
import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.help.IHelpURLsSource;
import jeus.tool.webadmin.jdbc.IDatasourceSpecificationsSource;
import jeus.tool.webadmin.mq.IMQResourceSpecificationsSource;
import jeus.tool.webadmin.navigation.INavigationsSource;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.xml.IJAXBSource;

/**
 * Holds what RequestStateObjectFactory gathered for the request. The sources and settings are
 * kept with the rest, though pages so far ask only for the getters of IRequestStateObject.
 */
public class RequestStateObject implements IRequestStateObject {
    private IDatasourceSpecificationsSource datasourceSpecificationsSource;

    private IHelpURLsSource helpURLsSource;

    private IMQResourceSpecificationsSource mqResourceSpecificationsSource;

    private INavigationsSource navigationsSource;

    /**
     * Each getter returns the field as set, with no null check or default, so a setter the factory
     * did not call leaves its getter answering null.
     */
    private JeusTreeNodeSpecSource treeNodeSpecSource;

    private XMLSchemaResourceSource xmlSchemaResourceSource;

    private IJAXBSource jaxbSource;

    /**
     * This is the NodeControl instance the factory set, so callers that get a stub from it must
     * still hand the stub back with disconnect.
     */
    private NodeControl nodeControl;

    private Settings settings;

    /**
     * Must be set before getMBeanServerConnection is called, because that method reads the
     * connection from this visit; with no visit set the call fails with a NullPointerException.
     */
    private WebadminVisit visit;

    public void setDatasourceSpecificationsSource(IDatasourceSpecificationsSource datasourceSpecificationsSource) {
        this.datasourceSpecificationsSource = datasourceSpecificationsSource;
    }

    public void setHelpURLsSource(IHelpURLsSource helpURLsSource) {
        this.helpURLsSource = helpURLsSource;
    }

    public void setMQResourceSpecificationsSource(IMQResourceSpecificationsSource mqResourceSpecificationsSource) {
        this.mqResourceSpecificationsSource = mqResourceSpecificationsSource;
    }

    public void setNavigationsSource(INavigationsSource navigationsSource) {
        this.navigationsSource = navigationsSource;
    }

    public JeusTreeNodeSpecSource getTreeNodeSpecSource() {
        return treeNodeSpecSource;
    }

    public void setTreeNodeSpecSource(JeusTreeNodeSpecSource treeNodeSpecSource) {
        this.treeNodeSpecSource = treeNodeSpecSource;
    }

    public void setXMLSchemaResourceSource(XMLSchemaResourceSource xmlSchemaResourceSource) {
        this.xmlSchemaResourceSource = xmlSchemaResourceSource;
    }

    public IJAXBSource getJAXBSource() {
        return jaxbSource;
    }

    public void setJAXBSource(IJAXBSource jaxbSource) {
        this.jaxbSource = jaxbSource;
    }

    public NodeControl getNodeControl() {
        return nodeControl;
    }

    public void setNodeControl(NodeControl nodeControl) {
        this.nodeControl = nodeControl;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public WebadminVisit getVisit() {
        return visit;
    }

    public void setVisit(WebadminVisit visit) {
        this.visit = visit;
    }

    /**
     * Asked of the visit on each call, so a connection the visit builds later is seen.
     */
    public MBeanServerConnection getMBeanServerConnection() {
        // Nothing is cached here, so a later setVisit also changes what this returns.
        return visit.getMBeanServerConnection();
    }
}
