/*
 * Collects a log-analysis rule on a Tapestry page and submits it to the analyzer MBean.
 * activateExternalPage takes the file pattern, formatter class and log record class from the
 * external parameters, and picks the logger type from the record class. getFields reads the record
 * class's static "parameters" array by reflection into a cached list of Field entries. onOk
 * rejects a duplicate task name or a start after the end, then sends a RuleInfo built from the
 * selected fields to "executeAnalyzer" and points the status pane at the status page. pageDetached
 * clears the per-request state.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.management.MBeanServerConnection;

import jeus.loganalyzer.analysis.Task;
import jeus.loganalyzer.common.LogAnalyzerProperty;
import jeus.loganalyzer.common.PatternInfo;
import jeus.loganalyzer.common.RuleInfo;
import jeus.loganalyzer.util.LogConstants;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.logging.ErrorLogRecord;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class RulePage extends JEUSBasePage implements
    PageDetachListener {
  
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

  public abstract void setFilePattern(String pattern);
  public abstract void setFormatterClassName(String name);
  public abstract void setLogRecordClassName(String name);
  public abstract void setLoggerType(String type);
  
  public abstract String getFilePattern();
  public abstract String getFormatterClassName();
  public abstract String getLogRecordClassName();
  public abstract String getLoggerType();
  public abstract Date getStartDate();
  public abstract Date getEndDate();
  public abstract int getBufferSize();
  public abstract String getTaskName();
  
  /**
   * Cache for getFields, so repeated calls within one request return the same list instance and
   * the same Field objects whose selection onOk reads.
   */
  private List<Field> fields;
  
  /**
   * Set only after executeAnalyzer returns without an exception; read through isCompleted.
   */
  private boolean completed;
  
  /**
   * Tapestry pools page instances, so these non-persistent fields are reset here; otherwise the
   * next request served by this instance would reuse the cached list and flag.
   */
  public void pageDetached(PageEvent event) {
    fields = null;
    completed = false;
  }
  
  public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
    super.activateExternalPage(parameters, cycle);
    // At least four entries are required; index 0 is not read here, and indexes 1 to 3 hold the
    // file pattern, formatter class name and record class name.
    if(parameters == null || parameters.length < 4) {
      // nothing to set
    } else {
      String filePattern = parameters[1].toString();
      String formatterClassName = parameters[2].toString();
      String logRecordClassName = parameters[3].toString();
      setFilePattern(filePattern);
      setFormatterClassName(formatterClassName);
      setLogRecordClassName(logRecordClassName);
      Class<?> clazz;
      try {
        // A record class assignable to ErrorLogRecord gives "ERROR_LOGGER", and any other class
        // gives "ACCESS_LOGGER"; a load failure of any kind is rethrown wrapped in a
        // RuntimeException.
        clazz = Class.forName(logRecordClassName);
        if(ErrorLogRecord.class.isAssignableFrom(clazz))
          setLoggerType("ERROR_LOGGER");
        else
          setLoggerType("ACCESS_LOGGER");
      } catch(Throwable e) {
        throw new RuntimeException(e);
      }
    }
  }
  
  public List<Field> getFields() throws Exception {
    // Later calls in the same request skip the reflection and property lookup.
    if(fields != null) return fields;
    try {
      Class clazz = Class.forName(getLogRecordClassName());
      LogAnalyzerProperty props = null;
      try {
        props = LogAnalyzerProperty.getInstance();
      } catch(Exception e) {
        throw new RuntimeException(e);
      } 
      Field field;
      // getDeclaredField looks only at the record class itself, not its superclasses, and
      // get(null) works only because the field is static and holds a String array.
      java.lang.reflect.Field paramsField = clazz.getDeclaredField("parameters");
      String[] params = (String[])paramsField.get(null);
      fields = new ArrayList<Field>(params.length);
      for(int i=0;i<params.length;i++) {
        field = new Field(params[i]);
        if(props != null) {
          // The property is keyed by the parameter name; when a value exists it becomes the
          // Field's class name, otherwise the Field keeps what its constructor set.
          String classname = props.getProperty(params[i]);
          if(classname != null) field.setClassname(classname);
        }
        fields.add(field);
      }
      return fields;
    } catch(Exception e) {
      throw e;
    }
  }
  
  public void onOk(IRequestCycle cycle) {
    JEUSForm2 form = (JEUSForm2)this.getComponent("ruleForm");
    // The form already shows its validation errors, so nothing is sent to the MBean.
    if(form.hasFieldErrors()) return;
    
    try {
      /**
       * check duplicate taskName
       */
      MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
      // Names are matched with equals, so the check is case-sensitive and only covers tasks the
      // MBean currently reports.
      Task[] tasks = (Task[])msFacade.getAttribute(getObjectName(), "Tasks");
      for(Task task: tasks) {
        if(getTaskName().equals(task.getName())) {
          Explosive explosive = new Explosive();
          explosive.setMessage(getMessages().format("la.rule.exception.taskname", getTaskName()));
          Dynamite.lay(cycle, explosive);
          return; 
        }
      }
      
      long start = getStartDate().getTime();
      long end = getEndDate().getTime();
      // Equal start and end dates pass; only a start strictly later than the end is rejected.
      if(start > end) {
        Explosive explosive = new Explosive();
        explosive.setMessage(getMessages().getMessage("la.rule.exception.time")); 
        Dynamite.lay(cycle, explosive);
        return;
      }
      
      // Only selected fields become PatternInfo entries, in the order of the parameters array;
      // with none selected an empty vector is sent.
      List<Field> fields = getFields();
      Vector<PatternInfo> elements = new Vector<PatternInfo>();
      Iterator<Field> iter = fields.iterator();
      while(iter.hasNext()) {
        Field field = iter.next();
        if(field.isSelected()) {
          PatternInfo pi = new PatternInfo(field.getName(), field.getPattern(), field.getClassname());
          elements.add(pi);
        }
      }
      
      // Both date bounds are converted through LogConstants.getTimeScaleValue with the same scale
      // argument 3.
      RuleInfo ri = new RuleInfo(getTaskName(), getFormatterClassName(), getLogRecordClassName(), getFilePattern(), 
          getLoggerType(), LogConstants.getTimeScaleValue(getStartDate().getTime(), 3),
          LogConstants.getTimeScaleValue(getEndDate().getTime(), 3), 
          elements, getBufferSize());
      // The signature array names RuleInfo so the MBean server can match the operation.
      msFacade.invoke(getObjectName(), "executeAnalyzer", new Object[]{ri}, new String[]{RuleInfo.class.getName()});
      // Runs only after the invoke succeeded, so a failed submission keeps the page and its
      // entered values.
      cycle.forgetPage(getPageName());
      completed = true;
      
      Explosive explosive = new Explosive();
      // The status page link carries this page's object name and is loaded into the "statusPane"
      // location.
      ILink link = WebUtils.createExternalLink(this, "JeusServiceLogAnalyzerService_Status", getObjectName());
      explosive.addLocation("statusPane", link.getURL());
      Dynamite.lay(cycle, explosive);
    } catch(Exception e) {
      // Any exception, including one from getFields or the MBean calls, is shown as a form
      // failure.
      form.setFail(e);
    }
  }
  
  public boolean isCompleted() {
    return completed;
  }
  
  public String getDescriptionPage() {
    // The context path prefix makes the help page resolve under the deployed web application.
    String page = getEngine().getInfrastructure().getContextPath() + "/regularExpression.html";
    return page;
  }
}
