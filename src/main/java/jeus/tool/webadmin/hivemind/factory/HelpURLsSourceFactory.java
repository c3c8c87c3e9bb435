/*
 * Tapestry state object factory that builds a new HelpURLsSourceImpl from the configured
 * helpLocales string each time Tapestry asks it for a state object.
 */
package jeus.tool.webadmin.hivemind.factory;

import jeus.tool.webadmin.help.HelpURLsSourceImpl;

import org.apache.tapestry.engine.state.StateObjectFactory;

public class HelpURLsSourceFactory implements StateObjectFactory {

  private String helpLocales;

  public Object createStateObject() {
    return new HelpURLsSourceImpl(helpLocales);
  }

  public String getHelpLocales() {
    return helpLocales;
  }

  public void setHelpLocales(String helpLocales) {
    this.helpLocales = helpLocales;
  }

}
