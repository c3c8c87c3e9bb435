/*
 * Serializable row that pairs an ObjectName with the export name and URL read from a URL entry
 * when the row is built.
 */
package jeus.tool.webadmin.page.URLResource;

import java.io.Serializable;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.UrlEntryType;

public class UrlEntryView implements Serializable
{
  private ObjectName objectName;

  private String     exportName;
  private String     url;  

  /**
   * Values are read at construction and no reference to urlEntry is kept.
   */
  public UrlEntryView(ObjectName objectName, UrlEntryType urlEntry) {
    this.objectName = objectName;
    this.exportName = urlEntry.getExportName();
    this.url        = urlEntry.getUrl();
  }

  public ObjectName getObjectName() {
    return objectName;
  }  

  public String getExportName() {
    return exportName;
  }

  public String getUrl() {
    return url;
  }
}
