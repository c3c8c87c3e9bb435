package jeus.tool.webadmin.page.URLResource;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.UrlEntryType;
import jeus.xml.binding.jeusDD.UrlSourceType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageEvent;

/**
 * This page configures a URL resource.
 * This page is a JEUSDD page with details of JEUSForm2 component.
 *
 * @see jeus.tool.webadmin.component.JEUSForm2 JEUSForm2
 */
public abstract class ConfigurationPage extends JAXBBasePage
{

  //--------------------------------------------------------------------
  // Override pageDetached
  //--------------------------------------------------------------------
  public void pageDetached(PageEvent event) {
    super.pageDetached(event);
    // Pages are pooled between requests, so the cached entry is dropped here and the next request
    // reads it again from the current descriptor.
    urlEntry = null;
  }

  //--------------------------------------------------------------------
  // URL Entry
  //--------------------------------------------------------------------
  private UrlEntryType urlEntry;

  
  /**
   * Returns {@link UrlEntryType UrlEntryType}
   * corresponding to exportName property of ObjectName.
   * @return UrlEntryType corresponding to exportName property of ObjectName.
   */
  public UrlEntryType getUrlEntry()
  {
    // The cache only holds a match. When no entry matches, urlEntry stays null and every call
    // repeats the search.
    if ( urlEntry != null) {
      // Get urlEntry object loaded already.
      return urlEntry;
    }

    try {
      JeusSystemType jeusSystem     = (JeusSystemType)getJaxbInstance();
      // The entry is found by the "name" key of the page's ObjectName, compared with each entry's
      // export name.
      String         exportName     = this.getObjectName().getKeyProperty("name");
      ResourceType   resource       = jeusSystem.getResource();
      if ( resource == null )
        return null;  // no urlEntry

      UrlSourceType  urlSource      = resource.getUrlSource();
      if ( urlSource == null )
        return null;  // no urlEntry

      List           urlEntries     = urlSource.getUrlEntry();

      for (Iterator iurl = urlEntries.iterator(); iurl.hasNext(); ) {
        UrlEntryType entry = (UrlEntryType)iurl.next();
        // An entry with a null export name throws here, and the exception is wrapped as a
        // RuntimeException below.
        if ( entry.getExportName().equals(exportName) ) {
          urlEntry = entry;
          break;
        }
      }
    }
    catch (Throwable e) {
      // Every failure, checked or not, is wrapped, so callers of this getter need not declare
      // exceptions.
      throw new RuntimeException(e);
    }

    return urlEntry;
  }

  
  /**
   * Actions when user clicks 'Ok' button.
   * @param cycle cycle object.
   */
  public void onOk(IRequestCycle cycle)
  {
    JEUSForm2 form = (JEUSForm2)getComponent("form");

    if ( form.hasFieldErrors() )  return;

    try {
      String successMessage;
      String exportName = null;
      WebadminVisit visit = getVisit();
      MBeanServerConnection msFacade = visit.getMBeanServerConnection();
      boolean isNodeBooted = NodeUtils.isBooted(msFacade, visit.getNodeName());

      ObjectName bindedName = null;

      if ( isNodeBooted ) {
        // Server is booted! Can bind Java Naming.
        ObjectName urlResourceServiceName =
          JMXUtils.getURLResourceServiceName(this.getObjectName());

        // A null result means the bound object could not be found. That case is handled as an
        // error below and the descriptor is not saved.
        bindedName = (ObjectName)msFacade.invoke(
          urlResourceServiceName,
          "bindURLResource",
          new Object[] {this.getUrlEntry()},
          new String[] {UrlEntryType.class.getName()}
        );

        exportName = this.getObjectName().getKeyProperty("name");
      }
      else {
        // Server is not yet booted.
        exportName = this.getUrlEntry().getExportName();
      }

      Explosive explosive = new Explosive();

      // Check binding is succesfully occurred.
      if ( ! isNodeBooted || bindedName != null ) {
        // only JEUSDD modification case
        // or binging case in booted status

        successMessage = WebUtils.getMessage(cycle, "url.update.success", exportName);
        // The descriptor is saved only when the node is down or the binding returned a name.
        super.marshallJaxbInstance(cycle);

        explosive.setMessage(successMessage);
        explosive.addRefresh("nodetreePane");

        if ( this.getObjectName().getDomain().equals("XML") ) {
          // ObjectName from JEUSDD
          // Reload newly added ObjectName and refresh page.
          String nodeName = JMXUtils.getNodeName(this.getObjectName());
          // The name is rebuilt from the entry's current export name, because an edit may have
          // changed it. The redirect then reloads the page under that name.
          bindedName = JMXUtils.getJ2EEServiceName(
            nodeName, "URLResource", this.getUrlEntry().getExportName(), true);

          // Even though node is not booted, run redirect. This redirection
          // cycle occurs when user modifies existing URL
          Dynamite.redirect(cycle, explosive, getPageName(), bindedName);
        }

      } 
      else { 
        // Can't find binded Java Naming object
        String errMessage
          = WebUtils.getMessage(cycle, "common.exception.0025", exportName);
        explosive.setMessage(errMessage);
      }

      /*
       * Whatever the result of JEUS Server, after reloading page, show
       * dialog about result of binding or unbinding url resource.
       * Dialog should contain the opportunity of configuring next object.
       */
      Dynamite.lay(cycle, explosive);

    } catch(LockException e) {
      throw e;
    }
    catch (RedirectException re) {
      // Rethrown so a redirect is not reported as a form failure by the generic catch below.
      throw re;
    }
    catch (Exception e) {
      // Any other failure, including a failed MBean call, is shown on the form instead of
      // propagating.
      form.setFail(e);
    }
  }
}
