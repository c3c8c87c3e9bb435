/*
 * Adapts a WebtoB listener binding into a listener model of type "webtob", keeping the binding's
 * WebtoB address. getRealAddress shows that address unless it is null or a localhost name, in
 * which case the node's host IP is used.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import jeus.xml.binding.jeusDD.WebtobListenerType;

public class WebtobListener extends AbstractListener
{
  private static final String TYPE = "webtob";
  
  private String name;
  private long port;
  private String address;
  
  public WebtobListener(WebtobListenerType listenerType, String nodeName)
  {
    super(nodeName);
    
    this.name = listenerType.getListenerId();
    this.port = listenerType.getPort();
    
    // Uses the explicit address if it is set, otherwise the binding's default. The choice is made
    // once, in the constructor.
    if (listenerType.isSetWebtobAddress())
      address = listenerType.getWebtobAddress();
    else
      address = listenerType.getDefaultWebtobAddress();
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

  /**
   * Overrides the base, which returns null, so this address is what getRealAddress starts from.
   */
  @Override
  public String getAddress()
  {
    return address;
  }
  
}
