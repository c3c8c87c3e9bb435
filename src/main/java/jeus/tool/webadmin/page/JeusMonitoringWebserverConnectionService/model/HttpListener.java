/*
 * Adapts an HTTP listener binding into a listener model of type "http". It does not override
 * getAddress, so getRealAddress always falls back to the node's host.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import jeus.xml.binding.jeusDD.HttpListenerType;

public class HttpListener extends AbstractListener
{
  private static final String TYPE = "http";
  
  private String name;
  private long port;
  
  public HttpListener(HttpListenerType listenerType, String nodeName)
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
