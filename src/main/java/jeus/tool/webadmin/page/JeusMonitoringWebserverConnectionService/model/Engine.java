/*
 * Servlet engine level of the tree. It holds context groups in the order they are added and
 * serializes them under the key "context_group". If its WEBMain.xml could not be read, the array
 * may be empty or partly filled.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public class Engine implements Component
{
  private String name;
  private List<Component> contextGroups = new ArrayList<Component>();
  
  public Engine(String name)
  {
    this.name = name;
  }
  
  public void add(Component child)
  {
    contextGroups.add(child);
  }

  public JSONObject toJson()
  {
    JSONObject container = new JSONObject();
    container.put("name", getName());
    
    JSONArray array = new JSONArray();
    for (Component contextGroup : contextGroups) {
      array.put(contextGroup.toJson());
    }
    // The key uses an underscore, unlike the other levels' keys.
    container.put("context_group", array);
    return container;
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
