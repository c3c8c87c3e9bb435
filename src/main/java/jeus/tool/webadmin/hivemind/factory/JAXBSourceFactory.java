/*
 * HiveMind service factory that assembles a CachedJAXBSource from shared objects the Tapestry
 * application state manager returns by name: the tree node spec source, the visit, the node
 * control, the settings, the lock and a pool map. The visit also supplies the MBean server
 * connection, and the visit and settings together decide locking, comment keeping and element
 * ordering. A new source is built on every call.
 */
package jeus.tool.webadmin.hivemind.factory;

import java.util.Map;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.xml.CachedJAXBSource;

import org.apache.hivemind.ServiceImplementationFactory;
import org.apache.hivemind.ServiceImplementationFactoryParameters;
import org.apache.tapestry.engine.state.ApplicationStateManager;

public class JAXBSourceFactory implements ServiceImplementationFactory {

  private ApplicationStateManager appStateManager;

  public void setAppStateManager(ApplicationStateManager appStateManager) {
    this.appStateManager = appStateManager;
  }

  /**
   * ジャックスJAXBソースServiceImplementation作成
   * 
   * @see org.apache.hivemind.ServiceImplementationFactory
   *      createCoreServiceImplementation(org.apache.hivemind
   *      .ServiceImplementationFactoryParameters)
   */
  public Object createCoreServiceImplementation(ServiceImplementationFactoryParameters factoryParameters) {
    CachedJAXBSource source = new CachedJAXBSource();
    source.setTreeNodeSpecSource((JeusTreeNodeSpecSource) appStateManager.get("TreeNodeSpecSource"));
    WebadminVisit visit = (WebadminVisit) appStateManager.get("visit");
    source.setVisit(visit);
    // This may create the visit's connection on first use, and passes null if that creation
    // failed.
    source.setMBeanServerConnection(visit.getMBeanServerConnection());
    source.setNodeControl((NodeControl) appStateManager.get("NodeControl"));

    Settings settings = (Settings) appStateManager.get("Settings");
    // Locking is enabled only when both the visit and the user's settings turn it on.
    source.setUseLock(visit.isUseLock() && settings.isUseLock());
    source.setKeepComments(settings.isKeepComments());
    source.setUseElementOrdering(settings.isUseElementOrdering());
    source.setLock((Lock) appStateManager.get("lock"));
    source.setPool((Map) appStateManager.get("JAXBSourcePool"));
    return source;
  }
}
