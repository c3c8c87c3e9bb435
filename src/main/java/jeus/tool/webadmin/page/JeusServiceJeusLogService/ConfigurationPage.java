/*
 * Backs a web admin wizard page that edits one log handler in a logger's system logging
 * configuration through the JEUS log service MBean. activateExternalPage stores the logger name,
 * handler name, a configuration snapshot and the handler type in persisted properties.
 * pageBeginRender then finds the named handler of that type in the snapshot and copies its fields
 * into the form properties. onGeneralNext builds a new handler of the selected type from the form
 * and appends it to the cached snapshot. onConfigurationOk copies the form onto the existing
 * handler, sends it through a type-specific MBean update and redirects to the analysis page. The
 * selected type string drives every branch, so each comparison depends on its exact spelling.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.MBeanServerConnection;
import javax.xml.bind.JAXBException;

import jeus.management.JMXUtility;
import jeus.server.service.JeusLogServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.component.WizardTabPanel2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.CommonHandlerType;
import jeus.xml.binding.jeusDD.ConsoleHandlerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.HandlerPropertySetType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.LoggingLevelType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PropertyType;
import jeus.xml.binding.jeusDD.SmtpHandlerType;
import jeus.xml.binding.jeusDD.SocketHandlerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserHandlerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InitialValue;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageEvent;

/**
 * Abstract so that Tapestry can generate the property accessors declared below; the form
 * properties and the persisted properties live only in those generated accessors.
 */
public abstract class ConfigurationPage extends JAXBBasePage {
  /**
   * Wizard tab to show. As a plain field it lasts for one request: it is reset to -1 on detach,
   * set to 0 on activation and to 2 after onGeneralNext, and then pushed to the tab panel in
   * pageBeginRender.
   */
  private int activeStep = -1;
  /**
   * Logger whose configuration is edited; it is passed to every MBean call as the logger key.
   */
  @Persist
  public abstract String getLoggerName();

  public abstract void setLoggerName(String loggerName);

  /**
   * Expected to be "Console", "File", "Smtp", "Socket" or "User", compared case-sensitively with
   * equals. Any other value leaves the form empty, makes onGeneralNext add nothing and makes
   * onConfigurationOk update nothing.
   */
  @Persist
  public abstract String getSelectedType();

  public abstract void setSelectedType(String selectedType);

  /** The name of the handler being edited, as given on activation; the form's name is handlerName. */
  @Persist
  public abstract String getSelectedHandlerName();

  public abstract void setSelectedHandlerName(String selectedHandlerName);

  /**
   * Snapshot of the logger's configuration, supplied on activation or fetched by getSystemLogging.
   * onGeneralNext and onConfigurationOk edit the handler objects inside it directly.
   */
  @Persist
  public abstract SystemLoggingType getCachedSystemLogging();

  public abstract void setCachedSystemLogging(SystemLoggingType systemLogging);

  /**
   * JAXB factory for new handler, property and property-set objects. It is created in finishLoad,
   * so it exists before any listener or render uses it.
   */
  private ObjectFactory objFact;

  
  public ConfigurationPage(){}
  
  /**
   * Only activeStep is reset here. loggerName, selectedHandlerName, cachedSystemLogging and
   * selectedType are persisted, and keep their values until the next activateExternalPage
   * overwrites them.
   */
  public void pageDetached(PageEvent event) {
    super.pageDetached(event);
    activeStep = -1;
  }

  /**
   * Runs once when the page instance is loaded, unlike pageDetached, so the one factory serves
   * every request this instance handles.
   */
  public void finishLoad() {
    super.finishLoad();
    objFact = new ObjectFactory();
  }
  
  /**
   * Does nothing for this page; the parameters are not read.
   */
  @Override
  protected void registerPageInfo(Object[] parameters)
  {
  }
  
  /**
   * Does nothing for this page, so this override performs no lock check.
   */
  @Override
  protected void checkLock()
  {
  }
  
  /**
   * Expects at least five parameters: index 1 is the logger name, 2 the handler name, 3 a
   * SystemLoggingType snapshot and 4 the handler type. Index 0 is not read here. Values of other
   * types fail the casts with ClassCastException, and a shorter array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
	  super.activateExternalPage(parameters, cycle);
    setLoggerName((String) parameters[1]);
    setSelectedHandlerName((String) parameters[2]);
    setCachedSystemLogging((SystemLoggingType) parameters[3]);
    setSelectedType((String) parameters[4]);

    // Limits the wizard to its first step and selects it; activeStep is applied to the panel in
    // pageBeginRender of the same request.
    WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
    wizTabPanel.setMaxStep(0);
    activeStep = 0;
  }
  
  public void pageBeginRender(PageEvent event) {
    // The tab panel's step is set before the handler lookup, so it is applied even when the
    // configuration has no handler section.
    super.pageBeginRender(event);
    WizardTabPanel2 wizTabPanel = (WizardTabPanel2) getComponent("wizTabPanel");
    wizTabPanel.setActiveStep(activeStep);

    // Fill the form from the first handler matching the selected type and name
    SystemLoggingType sl = getSystemLogging();
    // getSystemLogging returns the cached snapshot when one exists, so the form shows edits
    // already made to that object rather than the server's current state.
    HandlerType ht = sl.getHandler();
    if(ht == null)
      return;
    List<CommonHandlerType> hl = ht.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    Iterator<CommonHandlerType> ihandler = hl.iterator();
    // The list mixes all five handler kinds, so each branch tests both the runtime class and
    // selectedType. A handler of the right class but another name is skipped with continue, and a
    // handler of a different kind falls through to the final else.
    while(ihandler.hasNext()) {
      CommonHandlerType h = ihandler.next();
      if(h instanceof ConsoleHandlerType && getSelectedType().equals("Console")) {
        if(!((ConsoleHandlerType)h).getName().equals(getSelectedHandlerName()))
          continue;
        this.setHandlerName(((ConsoleHandlerType)h).getName());
        setHandlerLevel(((ConsoleHandlerType)h).getLevel());
        setEncoding(((ConsoleHandlerType)h).getEncoding());
        setFilterClass(((ConsoleHandlerType)h).getFilterClass());
      } else if(h instanceof FileHandlerType && getSelectedType().equals("File")) {
        if(!((FileHandlerType)h).getName().equals(getSelectedHandlerName()))
          continue;
        this.setHandlerName(((FileHandlerType)h).getName());
        setEnableRotation(((FileHandlerType)h).isEnableRotation());
        setRotationCount(((FileHandlerType)h).getRotationCount());
        setRotationDir(((FileHandlerType)h).getRotationDir());
        setHandlerLevel(((FileHandlerType)h).getLevel());
        setEncoding(((FileHandlerType)h).getEncoding());
        setFilterClass(((FileHandlerType)h).getFilterClass());
        // Only one validity unit is shown, checked in the order hour, day, size, so if several
        // were set the hour value wins. When none is set, neither valid nor validUnit is assigned
        // here.
        if(((FileHandlerType)h).isSetValidHour()) {
          setValidUnit("Hours");
          setValid(new Integer(((FileHandlerType) h).getValidHour().intValue()));
        } else if(((FileHandlerType)h).isSetValidDay()) {
          setValidUnit("Days");
          setValid(new Integer(((FileHandlerType) h).getValidDay().intValue()));
        } else if(((FileHandlerType)h).isSetValidSize()) {
          setValidUnit("Size");
          setValid(new Integer(((FileHandlerType) h).getValidSize().intValue()));
        }
        setBufferSize(((FileHandlerType)h).getBufferSize());
        setFileName(((FileHandlerType)h).getFileName());
        setAppend(((FileHandlerType)h).isAppend());
      } else if(h instanceof SmtpHandlerType && getSelectedType().equals("Smtp")) {
        if(!((SmtpHandlerType)h).getName().equals(getSelectedHandlerName()))
          continue;
        this.setHandlerName(((SmtpHandlerType)h).getName());
        setHandlerLevel(((SmtpHandlerType)h).getLevel());
        setEncoding(((SmtpHandlerType)h).getEncoding());
        setFilterClass(((SmtpHandlerType)h).getFilterClass());
        setSmtpHostAddress(((SmtpHandlerType)h).getSmtpHostAddress());
        setFromAddress(((SmtpHandlerType)h).getFromAddress());
        setToAddress(((SmtpHandlerType)h).getToAddress());
        setCcAddress(((SmtpHandlerType)h).getCcAddress());
        setBccAddress(((SmtpHandlerType)h).getBccAddress());
        // Boolean.TRUE.equals gives false for a null flag as well as for false.
        setSendForAllMessages(Boolean.TRUE.equals(((SmtpHandlerType)h).isSendForAllMessages()));
      } else if(h instanceof SocketHandlerType && getSelectedType().equals("Socket")) {
        if(!((SocketHandlerType)h).getName().equals(getSelectedHandlerName()))
          continue;
        this.setHandlerName(((SocketHandlerType)h).getName());
        setHandlerLevel(((SocketHandlerType)h).getLevel());
        setEncoding(((SocketHandlerType)h).getEncoding());
        setFilterClass(((SocketHandlerType)h).getFilterClass());
        setAddress(((SocketHandlerType)h).getAddress());
        // The form property holds an Integer, so the port is boxed here.
        setPort(new Integer(((SocketHandlerType)h).getPort()));
      } else if(h instanceof UserHandlerType && getSelectedType().equals("User")) {
        if(!((UserHandlerType)h).getName().equals(getSelectedHandlerName()))
          continue;
        this.setHandlerName(((UserHandlerType)h).getName());
        setHandlerLevel(((UserHandlerType)h).getLevel());
        setEncoding(((UserHandlerType)h).getEncoding());
        setFilterClass(((UserHandlerType)h).getFilterClass());
        setHandlerClass(((UserHandlerType)h).getHandlerClass());
        setFormatterClass(((UserHandlerType)h).getFormatterClass());
        
        // Each property becomes one "key = value" line, so properties a→1 and b→2 give "a = 1\nb =
        // 2\n". With no properties the text stays null. toPropertySet parses this format back.
        List hp = ((UserHandlerType)h).getHandlerProperty().getProperty();
        Iterator ithp = hp.iterator();
        String hProperty = null;
        while(ithp.hasNext()) {
          PropertyType pt = (PropertyType)ithp.next();
          String key = pt.getKey();
          String value = pt.getValue();
          hProperty = (hProperty == null ? "" : hProperty) + key + " = " + value + "\n";
        }
        setHandlerProperty(hProperty);
        
        // Formatter properties use the same line format as the handler properties above.
        List fp = ((UserHandlerType)h).getFormatterProperty().getProperty();
        Iterator itfp = fp.iterator();
        String fProperty = null;
        while(itfp.hasNext()) {
          PropertyType pt = (PropertyType)itfp.next();
          String key = pt.getKey();
          String value = pt.getValue();
          fProperty = (fProperty == null ? "" : fProperty) + key + " = " + value + "\n";
        }
        setFormatterProperty(fProperty);
        
      } else
        continue;
      // Reached only after a copy, so later handlers with the same name cannot overwrite the form
      // values.
      break;
    }
  }
  
  /**
   * Loads the configuration lazily and caches it in cachedSystemLogging. A fetch made while the
   * page renders is kept for that request only, since Tapestry does not persist it then; otherwise,
   * once cached it is never fetched again, so changes made by onGeneralNext stay in this object. If
   * the MBean call fails and nothing was cached, it returns null.
   */
  public SystemLoggingType getSystemLogging() {
    if(getCachedSystemLogging() != null)
      return getCachedSystemLogging();
    
    try
    {
      MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
      JeusLogServiceMBean logMBean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
          JeusLogServiceMBean.class, false);
      // The fetched snapshot replaces the null cache; later calls return this same object.
      setCachedSystemLogging(logMBean.getSystemLogging(getLoggerName()));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return getCachedSystemLogging();
  }

  /**
   * Appends a new handler of the selected type, built from the form, to the snapshot's handler
   * list; nothing is sent to the server here. Field errors stop it before any change and leave
   * activeStep unchanged. Otherwise it moves the wizard to step 2, including after a JAXBException
   * reported on the form.
   */
  public void onGeneralNext(IRequestCycle cycle) {
    JEUSForm2 form = (JEUSForm2) this.getComponent("generalForm");
    if (form.hasFieldErrors())
      return;

    try {
    	// The cache is read directly, not through getSystemLogging, so it must already hold a
    	// snapshot from activation or from a render.
    	HandlerType handlerType = getCachedSystemLogging().getHandler();
    	// When the snapshot has no handler section, a fresh one is created. The setHandler call
    	// below attaches it; for an existing section it stores the same object back.
    	if(handlerType == null)
    		handlerType = objFact.createHandlerType();
    	List<CommonHandlerType> handlerList = handlerType.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    	
    	if(getSelectedType().equals("Console")) {
    	  setConsoleHandler(handlerList);
    	} else if (getSelectedType().equals("File")) {
    		setFileHandler(handlerList);
      } else if (getSelectedType().equals("Smtp")) {
        setSmtpHandler(handlerList);
      } else if (getSelectedType().equals("Socket")) {
        setSocketHandler(handlerList);
      } else if(getSelectedType().equals("User")) {
        setUserHandler(handlerList);
      }
    	
    	getCachedSystemLogging().setHandler(handlerType);
    } catch(JAXBException e) {
    	form.setFail(e);
    }

    activeStep = 2;
  }
  
  /**
   * Null or empty form strings are skipped, leaving the factory defaults on the new object. Each
   * builder appends exactly one handler to the list it is given.
   */
  private void setConsoleHandler (List<CommonHandlerType> handlerList) throws JAXBException {
    ConsoleHandlerType console = objFact.createConsoleHandlerType();
    if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
      console.setName(this.getHandlerName());
    if (this.getHandlerLevel() != null && !this.getHandlerLevel().equals(""))
      console.setLevel(this.getHandlerLevel());
    if (this.getEncoding() != null && !this.getEncoding().equals(""))
      console.setEncoding(this.getEncoding());
    if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
      console.setFilterClass(this.getFilterClass());
    handlerList.add(console);
  }
  
  /**
   * The level is copied whenever it is non-null. The rotation flag, buffer size and append are
   * always copied, since they are primitives with form defaults of false, 1024 and true.
   */
  private void setFileHandler (List<CommonHandlerType> handlerList) throws JAXBException {
    FileHandlerType file = objFact.createFileHandlerType();
    if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
      file.setName(this.getHandlerName());
    file.setEnableRotation(this.isEnableRotation());
    if(this.getRotationCount() != null)
      file.setRotationCount(this.getRotationCount());
    if(this.getRotationDir() != null && !this.getRotationDir().equals(""))
      file.setRotationDir(this.getRotationDir());
    if (this.getHandlerLevel() != null)
      file.setLevel(this.getHandlerLevel());
    if (this.getEncoding() != null && !this.getEncoding().equals(""))
      file.setEncoding(this.getEncoding());
    if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
      file.setFilterClass(this.getFilterClass());
    if (this.getFileName() != null && !this.getFileName().equals(""))
      file.setFileName(this.getFileName());
    // The valid number goes to the field chosen by validUnit. For example, valid 24 with unit
    // "Hours" sets validHour to 24 and leaves the other two unset on this new object. Any other
    // unit sets none of them.
    if(this.getValid() != null) {
      if(this.getValidUnit().equals("Hours"))
        file.setValidHour(this.getValid().intValue());
      else if(this.getValidUnit().equals("Days"))
        file.setValidDay(this.getValid().intValue());
      else if(this.getValidUnit().equals("Size"))
        file.setValidSize(this.getValid().intValue());
    }
    file.setBufferSize(this.getBufferSize());
    file.setAppend(this.isAppend());
    handlerList.add(file);
  }
  
  /**
   * Host, from and to addresses and the send-all flag are copied unconditionally, so a null form
   * value is stored as null. Cc and bcc are copied only when non-empty.
   */
  private void setSmtpHandler (List<CommonHandlerType> handlerList) throws JAXBException {
    SmtpHandlerType smtp = objFact.createSmtpHandlerType();
    if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
      smtp.setName(this.getHandlerName());
    if(this.getHandlerLevel() != null)
      smtp.setLevel(this.getHandlerLevel());
    if (this.getEncoding() != null && !this.getEncoding().equals(""))
      smtp.setEncoding(this.getEncoding());
    if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
      smtp.setFilterClass(this.getFilterClass());
    if(this.getCcAddress() != null && !this.getCcAddress().equals(""))
      smtp.setCcAddress(this.getCcAddress());
    if(this.getBccAddress() != null && !this.getBccAddress().equals(""))
      smtp.setBccAddress(this.getBccAddress());
    smtp.setSmtpHostAddress(this.getSmtpHostAddress());
    smtp.setFromAddress(this.getFromAddress());
    smtp.setToAddress(this.getToAddress());
    smtp.setSendForAllMessages(this.isSendForAllMessages());
    handlerList.add(smtp);
  }
  
  /**
   * The port is copied only when entered; the address is always copied.
   */
  private void setSocketHandler (List<CommonHandlerType> handlerList) throws JAXBException {
    SocketHandlerType socket = objFact.createSocketHandlerType();
    if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
      socket.setName(this.getHandlerName());
    if(this.getHandlerLevel() != null)
      socket.setLevel(this.getHandlerLevel());
    if (this.getEncoding() != null && !this.getEncoding().equals(""))
      socket.setEncoding(this.getEncoding());
    if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
      socket.setFilterClass(this.getFilterClass());
    if(this.getPort() != null)
      socket.setPort(this.getPort().intValue());
    socket.setAddress(this.getAddress());
    handlerList.add(socket);
  }
  
  /**
   * The handler class is copied as entered. Both property texts go through toPropertySet, so a
   * null text gives an empty property set rather than none.
   */
  private void setUserHandler(List<CommonHandlerType> handlerList) throws JAXBException {
    UserHandlerType user = objFact.createUserHandlerType();
    if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
      user.setName(this.getHandlerName());
    if(this.getHandlerLevel() != null)
      user.setLevel(this.getHandlerLevel());
    if (this.getEncoding() != null && !this.getEncoding().equals(""))
      user.setEncoding(this.getEncoding());
    if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
      user.setFilterClass(this.getFilterClass());
    if (this.getFormatterClass() != null && !this.getFormatterClass().equals(""))
      user.setFormatterClass(this.getFormatterClass());
    user.setHandlerClass(this.getHandlerClass());
    
    user.setHandlerProperty(toPropertySet(this.getHandlerProperty()));
    user.setFormatterProperty(toPropertySet(this.getFormatterProperty()));
    handlerList.add(user);
  }

  /**
   * Properties are whitespace-separated "key=value" tokens, split at the first '='. "a=1 b=x=y"
   * gives a→1 and b→x=y. An empty string yields an empty property set.
   */
  private HandlerPropertySetType toPropertySet(String text) throws JAXBException {
    HandlerPropertySetType set = objFact.createHandlerPropertySetType();
    // The default delimiters are space, tab, newline, carriage return and form feed, so the
    // normalized "key=value" lines written by pageBeginRender split into one token per property.
    StringTokenizer st = new StringTokenizer(propertyText(text));
    while(st.hasMoreTokens()) {
      String token = st.nextToken();
      int index = token.indexOf("=");
      PropertyType pro = objFact.createPropertyType();
      pro.setKey(index < 0 ? token : token.substring(0, index));
      // A token with no '=' keeps the whole token as the key and stores an empty value.
      pro.setValue(index < 0 ? "" : token.substring(index+1));
      set.getProperty().add(pro);
    }
    return set;
  }

  /**
   * Removes spaces and tabs around each '=', so "a = 1" becomes "a=1" and stays one token. A null
   * text becomes "" and yields no tokens. Spaces elsewhere are kept, so they still separate
   * tokens.
   */
  private static String propertyText(String text) {
    return text == null ? "" : text.replaceAll("[ \\t]*=[ \\t]*", "=");
  }

  /**
   * Copies the form values onto the stored handler of the selected type whose name is
   * selectedHandlerName and pushes it to the server through the MBean.
   */
  public void onConfigurationOk(IRequestCycle cycle) {
    JEUSForm2 form = (JEUSForm2) this.getComponent("generalForm");
    
    try {
      MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();

      
      HandlerType handlerType = getCachedSystemLogging().getHandler();
      // A snapshot without a handler section gives an empty list, so no update is sent before the
      // redirect below.
      List handlerList = handlerType == null ? Collections.EMPTY_LIST : handlerType.getConsoleHandlerOrFileHandlerOrSmtpHandler();
      Iterator ihandler = handlerList.iterator();
      // Unlike the render loop there is no break, so every handler of the selected type with the
      // selected name is updated and sent.
      while(ihandler.hasNext()) {
        Object hobj = ihandler.next();
        if(hobj instanceof ConsoleHandlerType && getSelectedType().equals("Console")) {
          ConsoleHandlerType console = (ConsoleHandlerType) hobj;
          // Matching uses selectedHandlerName, the name given at activation, so a handler renamed
          // through the form's handlerName is still found. setName then applies the new name
          // before the update is sent.
          if(!console.getName().equals(getSelectedHandlerName()))
            continue;
          if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
            console.setName(this.getHandlerName());
          if (this.getHandlerLevel() != null)
            console.setLevel(this.getHandlerLevel());
          if (this.getEncoding() != null && !this.getEncoding().equals(""))
            console.setEncoding(this.getEncoding());
          if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
            console.setFilterClass(this.getFilterClass());
          
          // A new proxy is made for each matched handler. Each update is sent at once, so an
          // exception later in the loop leaves the earlier updates applied.
          JeusLogServiceMBean mbean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
          mbean.updateConsoleHandler(getLoggerName(), console);
        } else if(hobj instanceof FileHandlerType && getSelectedType().equals("File")){
          FileHandlerType file = (FileHandlerType) hobj;
          if(!file.getName().equals(getSelectedHandlerName()))
            continue;
          String fileName = null;
          String directory = null;
          if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
            file.setName(this.getHandlerName());
          file.setEnableRotation(this.isEnableRotation());
          if(this.getRotationCount() != null)
            file.setRotationCount(this.getRotationCount());
          if(this.getRotationDir() != null && !this.getRotationDir().equals(""))
            file.setRotationDir(this.getRotationDir());
          if (this.getHandlerLevel() != null)
            file.setLevel(this.getHandlerLevel());
          if (this.getEncoding() != null && !this.getEncoding().equals(""))
            file.setEncoding(this.getEncoding());
          if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
            file.setFilterClass(this.getFilterClass());
          if (this.getFileName() != null && !this.getFileName().equals("")) {
            file.setFileName(this.getFileName());
          }
          // Setting one unit clears the other two, so the stored handler ends with at most one
          // validity field. For example, switching from Days to Hours with valid 6 gives validHour
          // 6 and clears validDay. A null valid leaves all three unchanged.
          if(this.getValid() != null) {
            if(this.getValidUnit().equals("Hours")) {
              file.setValidHour(this.getValid().intValue());
              file.setValidDay(null);
              file.setValidSize(null);
            } else if(this.getValidUnit().equals("Days")) {
              file.setValidDay(this.getValid().intValue());
              file.setValidHour(null);
              file.setValidSize(null);
            } else if(this.getValidUnit().equals("Size")) {
              file.setValidDay(null);
              file.setValidHour(null);
              file.setValidSize(this.getValid().intValue());
            }
          }
          file.setBufferSize(this.getBufferSize());
          file.setAppend(this.isAppend());
          JeusLogServiceMBean mbean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
          mbean.updateFileHanlder(getLoggerName(), file, directory, fileName);
        } else if(hobj instanceof SmtpHandlerType && getSelectedType().equals("Smtp")) {
          SmtpHandlerType smtp = (SmtpHandlerType) hobj;
          if(!smtp.getName().equals(getSelectedHandlerName()))
            continue;
          if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
            smtp.setName(this.getHandlerName());
          if(this.getHandlerLevel() != null && !this.getHandlerLevel().equals(""))
            smtp.setLevel(this.getHandlerLevel());
          if (this.getEncoding() != null && !this.getEncoding().equals(""))
            smtp.setEncoding(this.getEncoding());
          if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
            smtp.setFilterClass(this.getFilterClass());
          if(this.getCcAddress() != null && !this.getCcAddress().equals(""))
            smtp.setCcAddress(this.getCcAddress());
          if(this.getBccAddress() != null && !this.getBccAddress().equals(""))
            smtp.setBccAddress(this.getBccAddress());
          smtp.setSmtpHostAddress(this.getSmtpHostAddress());
          smtp.setFromAddress(this.getFromAddress());
          smtp.setToAddress(this.getToAddress());
          smtp.setSendForAllMessages(this.isSendForAllMessages());
          JeusLogServiceMBean mbean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
          mbean.updateSmtpHandler(getLoggerName(), smtp);
        } else if(hobj instanceof SocketHandlerType && getSelectedType().equals("Socket")) {
          SocketHandlerType socket = (SocketHandlerType) hobj;
          if(!socket.getName().equals(getSelectedHandlerName()))
            continue;
          if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
            socket.setName(this.getHandlerName());
          if(this.getHandlerLevel() != null)
            socket.setLevel(this.getHandlerLevel());
          if (this.getEncoding() != null && !this.getEncoding().equals(""))
            socket.setEncoding(this.getEncoding());
          if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
            socket.setFilterClass(this.getFilterClass());
          if(this.getPort() != null)
            socket.setPort(this.getPort().intValue());
          socket.setAddress(this.getAddress());
          JeusLogServiceMBean mbean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
          mbean.updateSocketHandler(getLoggerName(), socket);
        } else if(hobj instanceof UserHandlerType && getSelectedType().equals("User")) {
          UserHandlerType user = (UserHandlerType) hobj;
          if(!user.getName().equals(getSelectedHandlerName()))
            continue;
          if (this.getHandlerName() != null && !this.getHandlerName().equals(""))
            user.setName(this.getHandlerName());
          if(this.getHandlerLevel() != null)
            user.setLevel(this.getHandlerLevel());
          if (this.getEncoding() != null && !this.getEncoding().equals(""))
            user.setEncoding(this.getEncoding());
          if (this.getFilterClass() != null && !this.getFilterClass().equals(""))
            user.setFilterClass(this.getFilterClass());
          if (this.getFormatterClass() != null && !this.getFormatterClass().equals(""))
            user.setFormatterClass(this.getFormatterClass());
          user.setHandlerClass(this.getHandlerClass());
          user.setHandlerProperty(toPropertySet(this.getHandlerProperty()));
          user.setFormatterProperty(toPropertySet(this.getFormatterProperty()));
          JeusLogServiceMBean mbean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
          mbean.updateUserHandler(getLoggerName(), user);
        }
      }
      
      // Reached only when every update returned normally. The success message names the logger and
      // goes with the redirect to the analysis page, which receives the object name and the logger
      // name.
      Explosive explosive = new Explosive();
      String msg = WebUtils.getMessage(cycle, "common.message.update.success", getLoggerName());
      explosive.setMessage(msg);
      Dynamite.redirect(cycle, explosive, "JeusServiceJeusLogService_Analysis", new Object[] {this.getObjectName(), getLoggerName()});
    } catch (RedirectException re) {
      throw re;
    } catch (Throwable e) {
      // Any other failure, including MBean and JAXB errors, is reported on the general form.
      form.setFail(e);
    } 
  }
  
  /**
   * True only for the exact, case-sensitive type "Console". The four tests below work the same way
   * for "File", "Smtp", "Socket" and "User".
   */
  public boolean isConsole() {
    if(getSelectedType().equals("Console"))
      return true;
    return false;
  }
  
  public boolean isFile() {
    if(getSelectedType().equals("File"))
      return true;
    return false;
  }
  
  public boolean isSmtp() {
    if(getSelectedType().equals("Smtp"))
      return true;
    return false;
  }
  
  public boolean isSocket() {
    if(getSelectedType().equals("Socket"))
      return true;
    return false;
  }
  
  public boolean isUser() {
    if(getSelectedType().equals("User"))
      return true;
    return false;
  }

  public abstract String getType();

  public abstract void setType(String type);

  public abstract String getTypeLabel();

  public abstract void setTypeLabel(String typeLabel);

  /**
   * Form-bound values from here on. pageBeginRender fills them from the stored handler; the
   * builders and onConfigurationOk read them back, skipping null values and, for most strings,
   * empty ones.
   */
  public abstract String getHandlerName();

  public abstract void setHandlerName(String handlerName);

  public abstract LoggingLevelType getHandlerLevel();

  public abstract void setHandlerLevel(LoggingLevelType level);

  public abstract String getEncoding();

  public abstract void setEncoding(String encoding);

  public abstract String getFilterClass();

  public abstract void setFilterClass(String filterClass);

  public abstract String getFileName();

  public abstract void setFileName(String fileName);

  /**
   * Paired with validUnit ("Hours", "Days" or "Size"), which decides the field this number is
   * written to.
   */
  public abstract Integer getValid();

  public abstract void setValid(Integer valid);

  public abstract String getValidUnit();

  public abstract void setValidUnit(String validUnit);

  /**
   * Primitive, so it is always written to file handlers; 1024 applies when the form has not set
   * it.
   */
  @InitialValue("1024")
  public abstract int getBufferSize();

  public abstract void setBufferSize(int bufferSize);

  @InitialValue("true")
  public abstract boolean isAppend();

  public abstract void setAppend(boolean append);

  public abstract String getSmtpHostAddress();

  public abstract void setSmtpHostAddress(String smtpHostAddress);

  public abstract String getFromAddress();

  public abstract void setFromAddress(String fromAddress);

  public abstract String getToAddress();

  public abstract void setToAddress(String toAddress);

  public abstract String getCcAddress();

  public abstract void setCcAddress(String ccAddress);

  public abstract String getBccAddress();

  public abstract void setBccAddress(String bccAddress);

  /**
   * Primitive, so SMTP handlers always receive an explicit true or false.
   */
  public abstract boolean isSendForAllMessages();

  public abstract void setSendForAllMessages(boolean sendForAllMessages);

  public abstract String getAddress();

  public abstract void setAddress(String address);

  /**
   * Nullable, so an empty port field leaves the handler's port untouched.
   */
  public abstract Integer getPort();

  public abstract void setPort(Integer port);

  public abstract String getHandlerClass();

  public abstract void setHandlerClass(String handlerClass);

  public abstract String getFormatterClass();

  public abstract void setFormatterClass(String formatterClass);

  /**
   * Multi-line "key = value" text, built by pageBeginRender and parsed by toPropertySet.
   */
  public abstract String getHandlerProperty();

  public abstract void setHandlerProperty(String handlerProperty);

  public abstract String getFormatterProperty();

  public abstract void setFormatterProperty(String formatterProperty);
  
  public abstract boolean isEnableRotation();
  public abstract void setEnableRotation(boolean enableRotation);
  
  /**
   * Nullable, so an empty field leaves the handler's rotation count untouched; the rotation flag
   * above is primitive and always copied.
   */
  public abstract Integer getRotationCount();
  public abstract void setRotationCount(Integer rotationCount);
  
  public abstract String getRotationDir();
  public abstract void setRotationDir(String rotationDir);
}
