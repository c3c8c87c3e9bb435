/*
 * Builds a tree of nodes, engine containers, servlet engines, context groups and web server
 * connection listeners from the system configuration, and writes it as one JSON object for an
 * asynchronous Tapestry request. renderComponent does all the work: it reads each node's engine
 * containers from the system JAXB instance, then loads each servlet engine's WEBMain.xml to find
 * its context groups and their listeners. The model objects serialize themselves recursively
 * through toJson. getURL gives the direct-service link the client calls, and getUpdateComponents
 * names this page's id as the only part to refresh.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.Ajp13Listener;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.Component;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.Container;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.ContextGroup;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.Engine;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.HttpListener;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.Node;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.TcpListener;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.TmaxListener;
import jeus.tool.webadmin.page.JeusMonitoringWebserverConnectionService.model.WebtobListener;
import jeus.xml.binding.jeusDD.Ajp13ListenerType;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.EngineCommandType;
import jeus.xml.binding.jeusDD.EngineContainerType;
import jeus.xml.binding.jeusDD.HttpListenerType;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.TcpListenerType;
import jeus.xml.binding.jeusDD.TmaxListenerType;
import jeus.xml.binding.jeusDD.WebContainerType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;
import jeus.xml.binding.jeusDD.WebtobListenerType;
import jeus.xml.binding.util.JeusBindingInterface;

import ognl.Ognl;

import org.apache.tapestry.IDirect;
import org.apache.tapestry.IJSONRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.engine.DirectServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.json.IJSONWriter;
import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

/**
 * Declared abstract so that Tapestry can supply the injected getDirectService accessor.
 */
public abstract class OverviewPage extends JAXBBasePage implements IJSONRender, IDirect
{
  /**
   * Walks the configuration depth first and adds each model object to its parent before filling
   * it. A failure in the outer try is printed; if it happens before writer.object() is called, no
   * JSON object is written.
   */
  public void renderComponent(IJSONWriter writer, IRequestCycle cycle)
  {
    List<Node> nodes = new ArrayList<Node>();

    try 
    {
      JeusSystemType jeusSystem = (JeusSystemType)getJaxbInstance();
  
      for (JeusNodeType nodeType : jeusSystem.getNode())
      {
        String nodeName = nodeType.getName();
        Node node = new Node(nodeName);
        nodes.add(node);
        
        for (EngineContainerType engineContainerType : nodeType.getEngineContainer())
        {
          String containerName = engineContainerType.getName();
          Container container = new Container(containerName);
          node.add(container);
          
          // only servlet engines are listed
          List<EngineCommandType> engineCommands = (List<EngineCommandType>) Ognl.getValue(
              "engineCommand.{? #this.type == @jeus.xml.binding.jeusDD.EngineTypeType@SERVLET}", engineContainerType);
          
          // The selection keeps the order of engineCommand. A container with no servlet engines
          // still appears, with an empty engine array.
          for (EngineCommandType engineCommandType : engineCommands)
          {
            String engineName = engineCommandType.getName();
            Engine engine = new Engine(engineName);
            container.add(engine);
            
            try 
            {
              // load node, servlet, engine's WEBMain.xml
              WebContainerType webContainerType = (WebContainerType)getJaxbSource().getInstance(nodeName, "config://"+nodeName+"/"+nodeName+"_servlet_"+engineName+"/WEBMain.xml");

              
              for (ContextGroupType contextGroupType : webContainerType.getContextGroup())
              {
                String contextGroupName = contextGroupType.getGroupName();
                ContextGroup cg = new ContextGroup(contextGroupName);
                engine.add(cg);
                
                // get listeners of the webserver connection
                WebserverConnectionType webserverConnectionType = contextGroupType.getWebserverConnection();
                // A context group without a connection is listed with no listeners.
                if (webserverConnectionType == null) {
                  continue;
                }
                // One mixed list that holds every listener kind in document order.
                List<JeusBindingInterface> listeners = webserverConnectionType.getWebtobListenerOrHttpListenerOrTcpListener();
                
                int length = listeners.size();
                for (int i=0; i<length; i++) {
                  Object temp = listeners.get(i);
                  // The instanceof chain maps each binding type to its model class and passes the
                  // node name on, which is used later to resolve local addresses.
                  Component listener = null;
                  
                  if (temp instanceof HttpListenerType) {
                    listener = new HttpListener((HttpListenerType)temp, nodeName);
                  }
                  else if (temp instanceof WebtobListenerType) {
                    listener = new WebtobListener((WebtobListenerType)temp, nodeName);
                  }
                  else if (temp instanceof TcpListenerType) {
                    listener = new TcpListener((TcpListenerType)temp, nodeName);
                  }
                  else if (temp instanceof TmaxListenerType) {
                    listener = new TmaxListener((TmaxListenerType)temp, nodeName);
                  }
                  else if (temp instanceof Ajp13ListenerType) {
                    listener = new Ajp13Listener((Ajp13ListenerType)temp, nodeName);
                  }
                  else {
                    // Unrecognized entries are skipped, so a null is never added to the context
                    // group.
                    continue;
                  }
                  
                  cg.add(listener);
                }
              }
            } catch (Exception e) { e.printStackTrace(); }
            
          }
        }
      }
  
      // The tree is put into the writer's object only after the whole walk has finished.
      JSONObject json = writer.object();
      
      JSONArray array = new JSONArray();
      for (Component node : nodes) {
        array.put(node.toJson());
      }
      // The resulting shape is
      // {"node":[{"name","container":[{"name","engine":[{"name","context_group":[{"name","listener":[{"name","type","port","address"}]}]}]}]}]}.
      json.put("node", array);
  
    } catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * The same id is returned by getUpdateComponents, which ties the JSON response to this
   * component.
   */
  public String getId()
  {
    return "webserverconnection";
  }
  
  @InjectObject("service:tapestry.services.Direct")
  public abstract IEngineService getDirectService();

  /**
   * The link is built with this page as the direct-service parameter, so a client request comes
   * back to this page.
   */
  public String getURL()
  {
    ILink link = getDirectService().getLink(true, new DirectServiceParameter(this));
    return link.getURL();
  }

  /**
   * Takes no action; the content of the response comes from renderComponent.
   */
  public void trigger(IRequestCycle cycle)
  { 
  
  }

  /**
   * These three flags mark the direct request as asynchronous, stateful and answered with JSON.
   */
  public boolean isAsync()
  {
    return true;
  }

  public boolean isStateful()
  {
    return true;
  }

  public boolean isJson()
  {
    return true;
  }

  /**
   * A new one-element list on each call, holding only this page's id.
   */
  public List getUpdateComponents()
  {
    List comps = new ArrayList();
    comps.add(getId());
    return comps;
  }
  
}
