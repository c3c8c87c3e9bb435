package jeus.tool.webadmin.page.URLResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.tree.JeusTreeNodeBuilder;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.NodeUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.ResourceType;
import jeus.xml.binding.jeusDD.UrlEntryType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

public abstract class OverviewPage extends JAXBBasePage
{
  //--------------------------------------------------------------------
  // TreeNodeBuilder injection
  //--------------------------------------------------------------------
  @InjectState("JeusTreeNodeBuilder")
  public abstract JeusTreeNodeBuilder getTreeNodeBuilder();

  //--------------------------------------------------------------------
  // Override pageDetached
  //--------------------------------------------------------------------
  public void pageDetached(PageEvent event)
  {
    super.pageDetached(event);
    // Clears the blank entry the form edits, so a pooled page starts the next request with a fresh
    // one.
    urlEntry = null;
  }

  //--------------------------------------------------------------------
  // Initialize (JAXB Object Factory)
  //--------------------------------------------------------------------
  private ObjectFactory objFact;

  public void finishLoad() {
    // The factory is created once per page instance. getUrlEntry() and onAdd() rely on it being
    // set.
    this.objFact = new ObjectFactory();
  }

  //--------------------------------------------------------------------
  // URL Resource
  //--------------------------------------------------------------------
  private UrlEntryType urlEntry;
  public UrlEntryType getUrlEntry() throws Exception
  {
    if ( urlEntry != null )
    {
      // Get urlEntry object loaded already.
      return urlEntry;
    }

    // Create my own UrlEntryType instance
    urlEntry = objFact.createUrlEntryType();
    return urlEntry;
  }

  /**
   * Returns configured URL entires. If nothing is configured, null will be returned.
   */
  public List getUrlEntryList()
  {
    List urlList = null;

    try
    {
      JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
      ResourceType   rsc        = jeusSystem.getResource();

      if ( rsc == null || rsc.getUrlSource() == null )
        return null;

      // This is the descriptor's own list, so changing it changes the configuration.
      urlList = rsc.getUrlSource().getUrlEntry();
    }
    catch (Throwable e) {
      throw new RuntimeException(e);
    }

    return urlList;
  }

  /**
   * @return URL entries those which are already configured
   */
  public List<UrlEntryView> getUrlEntries() throws Exception
  {
    List<UrlEntryView> urlEntries = new ArrayList<UrlEntryView>();

    try
    {
      /**
       * Gets proper ObjectName of URLResource MBean.
       * EJB, QueueConnectionFactory, TopicConnectionFactory has associated ObjectName which
       * can be used to identify itself uniquely. However, URL entry can not have its own
       * associated ObjectName since it doesn't have any MBean.
       *
       * This page can show URL entries as a tuple of <ObjectName, UrlEntryType>. The
       * ObjectName could be used to use overloaded builtin actions like delete ('Delete'
       * button in the URL overview page).
       *
       * It makes any other component unaffected and builtin action codes could be used
       * without any modification.
       */
      TypePair childType = new TypePair("URLResource");
      // ObjectNames of the URLResource children. Each entry is paired with one through its "name"
      // key.
      Set objectNameSet = 
        getTreeNodeBuilder().getChildren(getObjectName(), childType, getVisit().getMBeanServerConnection(), getJaxbSource());
     
      List urlList = getUrlEntryList();

      if ( urlList == null )
        return urlEntries;  // return empty list

      for (Iterator iurl = urlList.iterator(); iurl.hasNext(); ) {
        UrlEntryType urlEntry = (UrlEntryType)iurl.next();
        ObjectName objectName = findObjectName(objectNameSet, urlEntry.getExportName());
        // Entries without a matching ObjectName are skipped, so the view can list fewer entries
        // than are configured.
        if ( objectName == null ) {
          // TODO: This case must not occur.
          continue;
        }

        UrlEntryView view = new UrlEntryView(objectName, urlEntry);
        urlEntries.add(view);
      }
    }
    catch (Throwable e) {
      throw new RuntimeException(e);
    }

    return urlEntries;
  }
  
  private ObjectName findObjectName(Set objectNameSet, String exportName) {
    for ( Iterator iter = objectNameSet.iterator(); iter.hasNext(); ) {
      ObjectName objName = (ObjectName)iter.next(); 
      // An ObjectName without a "name" key makes this comparison throw.
      if ( objName.getKeyProperty("name").equals(exportName) )
        return objName;
    } 
    return null;
  }

  //--------------------------------------------------------------------
  // Delete
  //--------------------------------------------------------------------
  public void onDelete(IRequestCycle cycle)
  {
    Object[] params = cycle.getListenerParameters();
    // Without a listener parameter, nothing is deleted and no message is shown.
    if ( params == null || params.length == 0 ) return;

    String exportName = params[0].toString();

    try
    {
      JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
      // This assumes the resource and url-source elements exist. If either is missing, the
      // resulting NullPointerException is rethrown as a RuntimeException.
      List urlList =
        jeusSystem.getResource().getUrlSource().getUrlEntry();

      Iterator iurl = urlList.iterator();
      boolean found = false;
      while (iurl.hasNext()) {
        UrlEntryType urlEntry = (UrlEntryType)iurl.next();
        if ( urlEntry.getExportName().equals(exportName) ) {
          // The loop breaks right after the removal, so the iterator is never advanced over the
          // changed list. Only the first match is removed.
          urlList.remove(urlEntry);
          super.marshallJaxbInstance(cycle);
          found = true;
          break;
        }
      }

      // When nothing matched, no message is shown and nothing is saved.
      if ( found ) {
        Explosive explosive = new Explosive();

        explosive.setMessage(
          WebUtils.getMessage(cycle, "common.message.remove.success", exportName));
        explosive.addRefresh("nodetreePane");
  
        Dynamite.lay(cycle, explosive);
      }
    } catch(LockException e) {
      throw e;
    } catch(RuntimeException re) {
      throw re;
    } catch(Exception e) {
      throw new RuntimeException(e);
    }
  }

  //--------------------------------------------------------------------
  // Add
  //--------------------------------------------------------------------
  public void onAdd(IRequestCycle cycle)
  {
    JEUSForm2 form = (JEUSForm2)getComponent("urlForm");
    if ( form.hasFieldErrors() ) return;

    try {
      String successMessage;

      WebadminVisit visit = getVisit();
      MBeanServerConnection msFacade = visit.getMBeanServerConnection();
      ObjectName urlResourceServiceName = JMXUtils.getURLResourceServiceName(this.getObjectName());

      boolean isNodeBooted = NodeUtils.isBooted(msFacade, visit.getNodeName());
      Explosive explosive = new Explosive();

      // When the node is down, the entry is only written to the descriptor and nothing is bound.
      if ( isNodeBooted ) {
        /*
         * JEUS is up! Need bind resource into JNDI context
         */
        ObjectName bindedName = (ObjectName)msFacade.invoke(
          urlResourceServiceName,
          "bindURLResource",
          new Object[] {this.getUrlEntry()},
          new String[] {UrlEntryType.class.getName()}
        );

        /*
         * Show error pane if binding fails...
         * Do not add this UrlEntry without binding it
         * else will always get an bind failure
         */

        if ( bindedName == null ) {
          // Can't find binded Java Naming object
          successMessage
            = WebUtils.getMessage(cycle, "common.exception.0026", this.urlEntry.getExportName());

          explosive.setMessage(successMessage);
          Dynamite.lay(cycle, explosive);
          // A failed bind returns before the descriptor is changed, so an entry that cannot be
          // bound is never saved.
          return;
        }
      }

      successMessage
        = WebUtils.getMessage(cycle, "url.add.success", this.urlEntry.getExportName());
      explosive.setMessage(successMessage);
      explosive.addRefresh("nodetreePane");

      JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();

      // Missing parent elements are created, so the first entry can be added to an empty
      // descriptor.
      if ( ! jeusSystem.isSetResource() )
        jeusSystem.setResource(objFact.createResourceType());

      if ( ! jeusSystem.getResource().isSetUrlSource() )
        jeusSystem.getResource().setUrlSource(objFact.createUrlSourceType());

      // A clone is stored, so clearing the form's entry below does not touch the saved one.
      jeusSystem.getResource().getUrlSource().getUrlEntry().add(this.urlEntry.cloneUrlEntryType());
      super.marshallJaxbInstance(cycle);

      // Initialize edited contents to prepare next data update
      this.urlEntry.setExportName(null);
      this.urlEntry.setUrl(null);

      Dynamite.lay(cycle,explosive);
    }
    catch(LockException e) {
      throw e;
    } catch (Exception e) {
      form.setFail(e);
    }
  }
}
