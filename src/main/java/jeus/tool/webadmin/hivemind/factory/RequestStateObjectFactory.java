/*
 * HiveMind service factory that gathers the admin tool's shared sources into one
 * RequestStateObject. Nine of its ten references come from the Tapestry application state manager
 * by name: the datasource, help URL, MQ resource, navigation, tree node spec and XML schema
 * sources, the node control, the settings and the visit. A new state object is made on every call,
 * and both setters must be called before it.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.resource.xsd.XMLSchemaResourceSource;
import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.help.IHelpURLsSource;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.RequestStateObject;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.jdbc.IDatasourceSpecificationsSource;
import jeus.tool.webadmin.mq.IMQResourceSpecificationsSource;
import jeus.tool.webadmin.navigation.INavigationsSource;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.xml.IJAXBSource;

import org.apache.hivemind.ServiceImplementationFactory;
import org.apache.hivemind.ServiceImplementationFactoryParameters;
import org.apache.tapestry.engine.state.ApplicationStateManager;

public class RequestStateObjectFactory implements ServiceImplementationFactory {
  private ApplicationStateManager appStateManager;

  private IJAXBSource jaxbSource;

  public void setAppStateManager(ApplicationStateManager appStateManager) {
    this.appStateManager = appStateManager;
  }

  public void setJAXBSource(IJAXBSource jaxbSource) {
    this.jaxbSource = jaxbSource;
  }

  public Object createCoreServiceImplementation(ServiceImplementationFactoryParameters factoryParameters) {
    RequestStateObject stateObject = new RequestStateObject();

    stateObject.setDatasourceSpecificationsSource((IDatasourceSpecificationsSource) appStateManager
        .get("DatasourceSpecificationsSource"));
    stateObject.setHelpURLsSource((IHelpURLsSource) appStateManager.get("HelpURLsSource"));
    stateObject.setMQResourceSpecificationsSource((IMQResourceSpecificationsSource) appStateManager
        .get("MQResourceSpecificationsSource"));
    stateObject.setNavigationsSource((INavigationsSource) appStateManager.get("NavigationsSource"));
    stateObject.setTreeNodeSpecSource((JeusTreeNodeSpecSource) appStateManager.get("TreeNodeSpecSource"));
    stateObject.setXMLSchemaResourceSource((XMLSchemaResourceSource) appStateManager.get("XMLSchemaResourceSource"));
    // Unlike the other references, the JAXB source is not looked up here but is the service
    // instance held since injection.
    stateObject.setJAXBSource(jaxbSource);
    stateObject.setNodeControl((NodeControl) appStateManager.get("NodeControl"));
    stateObject.setSettings((Settings) appStateManager.get("Settings"));
    stateObject.setVisit((WebadminVisit) appStateManager.get("visit"));

    return stateObject;
  }

}
