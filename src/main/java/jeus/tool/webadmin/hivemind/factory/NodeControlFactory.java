/*
 * Tapestry state object factory that creates a NodeControl and gives it the Settings object
 * obtained by name from the application state manager; the manager must be injected before
 * createStateObject is called.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.Settings;
import jeus.tool.webadmin.hivemind.NodeControl;

import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.engine.state.StateObjectFactory;

public class NodeControlFactory implements StateObjectFactory {

  private ApplicationStateManager appStateManager;

  public void setAppStateManager(ApplicationStateManager appStateManager) {
    this.appStateManager = appStateManager;
  }

  /**
   * ジェクト作成ステートする
   * 
   * @see org.apache.tapestry.engine.state.StateObjectFactory#createStateObject()
   */
  public Object createStateObject() {
    Settings settings = (Settings) appStateManager.get("Settings");
    NodeControl nc = new NodeControl();
    nc.setSettings(settings);
    return nc;
  }

}
