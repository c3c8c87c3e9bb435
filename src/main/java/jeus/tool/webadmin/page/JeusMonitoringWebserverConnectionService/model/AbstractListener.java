/*
 * Base for the leaf listener models. Subclasses supply the type, name and port, and may supply an
 * address. The address shown is resolved lazily through getRealAddress, and toJson writes the four
 * fields as one flat object.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.net.UnknownHostException;

import jeus.util.VirtualDNS;
import jeus.util.properties.JeusNetPropertyValues;

import org.apache.tapestry.json.JSONObject;

public abstract class AbstractListener implements Component {
  private String nodeName;
  /**
   * Cached result of getRealAddress; null until it is first resolved.
   */
  private String realAddress;
  
  public AbstractListener(String nodeName) {
    this.nodeName = nodeName;
  }
  
  public abstract String getType();
  public abstract String getName();
  public abstract long getPort();
  
  // overridden by webtob and tmax listeners, which carry their own address
  public String getAddress() {
    return null;
  }
  
  /**
   * Listeners are leaves of the tree, so adding a child always throws.
   */
  public void add(Component child) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Starts from getAddress(). If that is null or a localhost name, the node's host name from
   * VirtualDNS is resolved to an IP string instead. If the lookup fails, the value stays as it
   * was: a localhost string is kept, while null is returned and resolved again on the next call.
   */
  public String getRealAddress() {
    if (realAddress == null) {
      realAddress = getAddress();
  
      if (realAddress == null || JeusNetPropertyValues.isLocalhost(realAddress)) {
        String hostName = VirtualDNS.getHostName(nodeName);
        try {
          realAddress = JeusNetPropertyValues.getByName(hostName).getHostAddress();
        }
        catch (UnknownHostException ignore) {
  
        }
      }
    }
    
    return realAddress;
  }
  
  public JSONObject toJson()
  {
    JSONObject connection = new JSONObject();
    connection.put("name", getName());
    connection.put("type", getType());
    connection.put("port", getPort());
    connection.put("address", getRealAddress());
    return connection;
  }
  
  @Override
  public String toString()
  {
    return toJson().toString();
  }
}
