/*
 * Adapts an AJP13 listener binding into a listener model of type "apache". It has no address of
 * its own, so the address comes from the node's host.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import jeus.xml.binding.jeusDD.Ajp13ListenerType;

public class Ajp13Listener extends AbstractListener
{
 
  private String name;
  private long port;
  private static final String TYPE = "apache";
  
  public Ajp13Listener(Ajp13ListenerType listenerType, String nodeName)
  {
    super(nodeName);
    
    // The listener id is used as the displayed name.
    name = listenerType.getListenerId();
    port = listenerType.getPort();
  }
  
  @Override
  public String getName() {
    return name;
  }
  
  @Override
  public long getPort() {
    return port;
  }

  @Override
  public String getType()
  {
    return TYPE;
  }

}
