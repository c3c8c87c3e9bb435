package jeus.tool.webadmin.hivemind;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.xml.IJAXBSource;

/**
 * The state objects of one request in one place ("webadmin.state.requestStateObject" service),
 * gathered by RequestStateObjectFactory.
 */
public interface IRequestStateObject {
    public JeusTreeNodeSpecSource getTreeNodeSpecSource();

    public IJAXBSource getJAXBSource();

    public NodeControl getNodeControl();

    public WebadminVisit getVisit();

    /**
     * @return the visit's MBean server connection
     */
    public MBeanServerConnection getMBeanServerConnection();
}
