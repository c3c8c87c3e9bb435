/*
 * Adapts a TCP listener binding into a listener model of type "tcp". With no address override,
 * getRealAddress resolves the node's host.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import jeus.xml.binding.jeusDD.TcpListenerType;

public class TcpListener extends AbstractListener
{
  private static final String TYPE = "tcp";
  
  private String name;
  private long port;
  
  public TcpListener(TcpListenerType listenerType, String nodeName)
  {
    super(nodeName);
    
    name = listenerType.getListenerId();
    port = listenerType.getPort();
  }

  @Override
  public String getType()
  {
    return TYPE;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public long getPort()
  {
    return port;
  }

}
