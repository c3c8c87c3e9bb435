/*
 * Context group level of the tree. It holds listener models in the order they are added and
 * serializes them as {"name", "listener":[...]}. A group without a web server connection keeps an
 * empty list.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public class ContextGroup implements Component
{
  private String name;
  /**
   * Filled by OverviewPage with one entry per recognized listener, in document order.
   */
  private List<Component> listeners = new ArrayList<Component>();

  public ContextGroup(String name)
  {
    this.name = name;
  }

  public JSONObject toJson()
  {
    JSONObject group = new JSONObject();
    group.put("name", getName());
    
    JSONArray connections = new JSONArray();
    for (Component listener : listeners) { 
      connections.put(listener.toJson());
    }

    group.put("listener", connections);
    return group;
  }
  
  /**
   * Children are not checked for type or duplicates.
   */
  public void add(Component child)
  {
    listeners.add(child);
  }
  
  public String getName() {
    return name;
  }

  @Override
  public String toString()
  {
    return toJson().toString();
  }
}
