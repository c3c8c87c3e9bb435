/*
 * Engine container level of the tree. Its children are kept in the order they are added and
 * serialized as {"name", "engine":[...]}. An empty list gives an empty array.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public class Container implements Component
{
  private String name;
  /**
   * Accepts any Component. OverviewPage adds only Engine objects here.
   */
  private List<Component> engines = new ArrayList<Component>();
  
  public Container(String name)
  {
    this.name = name;
  }
  
  public void add(Component child)
  {
    engines.add(child);
  }

  public JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    json.put("name", getName());
    
    JSONArray array = new JSONArray();
    for (Component engine : engines) {
      array.put(engine.toJson());
    }
    json.put("engine", array);
    return json;
  }
  
  public String getName() {
    return name;
  }
  
  /**
   * Returns the same JSON text that toJson builds.
   */
  @Override
  public String toString()
  {
    return toJson().toString();
  }

}
