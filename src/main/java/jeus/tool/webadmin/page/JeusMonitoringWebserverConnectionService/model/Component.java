/*
 * Contract for every tree level: accept children and render itself and its descendants as JSON.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model;

import java.io.Serializable;

import org.apache.tapestry.json.JSONObject;

public interface Component extends Serializable
{
  JSONObject toJson();
  void add(Component child);
}
