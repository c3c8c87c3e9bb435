/*
 * Serves stack-trace fragments from the log analyzer MBean as JSON over the Tapestry direct
 * service. activateExternalPage stores a session-persisted pattern. getURL gives the direct link
 * that asynchronous requests call. renderComponent reads objectName, pattern, fileName and
 * startPosition from the request, invokes "stackTrace", and writes the returned file name, start
 * position and trace lines. getUpdateComponents names the single component id that such a request
 * updates.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.loganalyzer.StackTraceResult;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IDirect;
import org.apache.tapestry.IJSONRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.DirectServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.json.IJSONWriter;
import org.apache.tapestry.json.JSONArray;
import org.apache.tapestry.json.JSONObject;

public abstract class StackTracePage extends JEUSBasePage implements IJSONRender, IDirect {
  
  /**
   * @see jeus.tool.webadmin.page.JEUSBasePage#activateExternalPage(java.lang.Object[], org.apache.tapestry.IRequestCycle)
   */
  public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
    super.activateExternalPage(parameters, cycle);
    // Exactly two entries are expected; only index 1, the pattern, is stored.
    if(parameters == null || parameters.length != 2) {
      // nothing to set
    } else {
      setPattern(parameters[1].toString());
    }
  }
  
  /**
   * @see jeus.tool.webadmin.page.JEUSBasePage#registerPageInfo(java.lang.Object[])
   */
  @Override
  protected void registerPageInfo(Object[] possibleListenerParameters) {
    // do nothing
  }

  /**
   * @see jeus.tool.webadmin.page.JEUSBasePage#checkLock()
   */
  protected void checkLock() {
    // do nothing
  }

  /**
   * Persisted in the session, so the pattern survives into the later asynchronous requests.
   */
  @Persist
  public abstract String getPattern();
  public abstract void setPattern(String pattern);

  public String getId() {
    // A page named "P" yields "P_StackTrace"; the same id is returned by getUpdateComponents.
    return getPageName() + "_StackTrace";
  }
  
  public void renderComponent(IJSONWriter writer, IRequestCycle cycle) {
    String objectName = cycle.getParameter("objectName");
    String pattern = cycle.getParameter("pattern");
    String fileName = cycle.getParameter("fileName");
    // A missing or non-numeric startPosition throws NumberFormatException here, outside the try
    // block, so it is not wrapped.
    Long startPosition = Long.valueOf(cycle.getParameter("startPosition"));

    try {
      MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
      // The signature names the primitive long, so the operation taking a long is matched and the
      // Long argument is unboxed.
      StackTraceResult result = (StackTraceResult)msFacade.invoke(new ObjectName(objectName), 
          "stackTrace", new Object[]{pattern, fileName, startPosition}, 
          new String[]{String.class.getName(),String.class.getName(),long.class.getName()});
      
      JSONObject json = writer.object();
      json.put("fileName", result.getFileName());
      json.put("startPosition", result.getStartPos());
      JSONArray content = new JSONArray();
      // readLine splits on \n, \r or \r\n, so each trace line becomes one array element; an empty
      // trace gives an empty array.
      BufferedReader reader = new BufferedReader(new StringReader(result.getTrace()));
      String line = null;
      while((line = reader.readLine()) != null) {
        content.put(line);
      }
      json.put("content", content);
    } catch(Exception e) {
      // Failures from the MBean call or JSON writing surface as an unchecked exception of the
      // render.
      throw new RuntimeException(e);
    }
  }
  
  @InjectObject("service:tapestry.services.Direct")
  public abstract IEngineService getDirectService();
  
  public String getURL() {
    // DirectServiceParameter(this) routes the request back to this page, whose JSON flags make
    // renderComponent produce the response.
    ILink link = getDirectService().getLink(true, new DirectServiceParameter(this));
    return link.getURL();
  }
  
  /**
   * The direct request needs no listener work; the response comes entirely from renderComponent.
   */
  public void trigger(IRequestCycle cycle) {
    // nothing
  }

  public boolean isAsync() {
    return true;
  }

  public boolean isStateful() {
    return true;
  }

  public boolean isJson() {
    return true;
  }
  
  /**
   * A new single-element list is built on each call.
   */
  public List getUpdateComponents() {
    List comps = new ArrayList();
    comps.add(getId());
    return comps;
  }

}
