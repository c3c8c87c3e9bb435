/*
 * HiveMind service factory that returns a new DojoOneShellDelegate wrapping the injected
 * JavascriptManager on every call, ignoring the factory parameters; setJavascriptManager must run
 * first or the delegate receives null.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.hivemind.DojoOneShellDelegate;

import org.apache.hivemind.ServiceImplementationFactory;
import org.apache.hivemind.ServiceImplementationFactoryParameters;
import org.apache.tapestry.javascript.JavascriptManager;

public class DojoDelegateFactory implements ServiceImplementationFactory {
  private JavascriptManager javascriptManager;

  /**
   * sets the javascriptManager
   * 
   * @param javascriptManager
   */
  public void setJavascriptManager(JavascriptManager javascriptManager) {
    this.javascriptManager = javascriptManager;
  }

  public Object createCoreServiceImplementation(ServiceImplementationFactoryParameters factoryParameters) {
    return new DojoOneShellDelegate(this.javascriptManager);
  }

}
