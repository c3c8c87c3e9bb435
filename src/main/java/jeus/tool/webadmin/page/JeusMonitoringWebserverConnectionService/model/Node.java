/*
 * Top level of the tree, one per configured node. It holds engine containers in the order they are
 * added and serializes them as {"name", "container":[...]}. Recursion through toJson produces the
 * whole subtree.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public class Node implements Component
{
  
  private String name;
  /**
   * Filled by OverviewPage with one Container per engine container of this node.
   */
  private List<Component> containers = new ArrayList<Component>();
  
  public Node(String name)
  {
    this.name = name;
  }
  
  public void add(Component child)
  {
    containers.add(child);
  }

  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    json.put("name", getName());
    
    JSONArray array = new JSONArray();
    for (Component container : containers) {
      array.put(container.toJson());
    }
    json.put("container", array);
    return json;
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
