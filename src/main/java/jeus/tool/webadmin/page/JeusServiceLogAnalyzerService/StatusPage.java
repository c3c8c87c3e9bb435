/*
 * Lists the tasks held by the log analyzer MBean and removes one on request. getTasks reads the
 * "Tasks" attribute, and onRemoveOk passes the task name from the listener parameters to
 * "removeTask". It then reports success or failure as a message through Dynamite.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import javax.management.MBeanServerConnection;

import jeus.loganalyzer.analysis.Task;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;

public abstract class StatusPage extends JEUSBasePage {

  public Task[] getTasks() throws Exception {
    Task[] tasks = null;
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
    // Without an object name an empty array is returned, so the page renders an empty list without
    // contacting the MBean server.
    if(getObjectName() != null) { 
      tasks = (Task[])msFacade.getAttribute(getObjectName(), "Tasks");
    } else {
      tasks = new Task[0];
    }
    return tasks;
  }
  
  public void onRemoveOk(IRequestCycle cycle) {
    MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
    Object[] params = cycle.getListenerParameters();
    // Exactly one parameter, the task name, is expected; any other count does nothing and shows no
    // message.
    if(params == null || params.length != 1) {
      // nothing to remove
    } else {
      try {
        msFacade.invoke(getObjectName(), "removeTask", new Object[]{params[0].toString()}, new String[]{String.class.getName()});
        
        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", params[0].toString()));
        Dynamite.lay(cycle, explosive);
      } catch(Exception e) {
        Explosive explosive = new Explosive();
        explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.fail", params[0].toString()));
        Dynamite.lay(cycle, explosive);
      }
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
}
