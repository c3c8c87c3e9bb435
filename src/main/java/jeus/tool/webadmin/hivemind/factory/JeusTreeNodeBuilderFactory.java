/*
 * Tapestry state object factory that creates a JeusTreeNodeBuilder and hands it the tree node spec
 * source, looked up by name from the application state manager, which must be injected through
 * setAppStateManager before the first call.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;

import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.engine.state.StateObjectFactory;

public class JeusTreeNodeBuilderFactory implements StateObjectFactory {
  private ApplicationStateManager _stateManager;

  /**
   * アプリStateManager設定
   * 
   * @param stateManager
   */
  public void setAppStateManager(ApplicationStateManager stateManager) {
    _stateManager = stateManager;
  }

  /**
   * ステートObject作成JeusTree
   * 
   * @see org.apache.tapestry.engine.state.StateObjectFactory#createStateObject()
   */
  public Object createStateObject() {
    JeusTreeNodeBuilder builder = new JeusTreeNodeBuilder();
    builder.setTreeNodeSpecSource((JeusTreeNodeSpecSource) _stateManager.get("TreeNodeSpecSource"));
    return builder;
  }

}
