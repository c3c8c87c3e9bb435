/*
 * Adapts a Tmax listener binding into a listener model of type "tmax", keeping the binding's Tmax
 * address. getRealAddress then shows that address, or the node's host when the address is a
 * localhost name.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import jeus.xml.binding.jeusDD.TmaxListenerType;

public class TmaxListener extends AbstractListener
{
  private static final String TYPE = "tmax";
  
  private String name;
  private long port;
  private String address;
  
  public TmaxListener(TmaxListenerType listenerType, String nodeName)
  {
    super(nodeName);
    
    this.name = listenerType.getListenerId();
    this.port = listenerType.getPort();
    
    // Uses the explicit address if it is set, otherwise the binding's default. A default that is a
    // localhost name is later replaced by the node's resolved IP.
    if (listenerType.isSetTmaxAddress())
      address = listenerType.getTmaxAddress();
    else
      address = listenerType.getDefaultTmaxAddress();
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
   * Overrides the base, which returns null, so this address takes priority in getRealAddress.
   */
  @Override
  public String getAddress()
  {
    return address;
  }
  
}
