/*
 * Drives a three-step wizard that adds one logging handler to a named logger of a log service
 * MBean. activateExternalPage takes the logger name and a SystemLoggingType from the link
 * parameters, clears the form properties and starts at step 0. The listeners onTypeNext,
 * onGeneralNext, onGeneralPrevious and onCreatePrevious set activeStep, and pageBeginRender passes
 * it to the wizard panel. onGeneralNext appends a preview handler built by getHandler to the
 * persisted SystemLoggingType, and onCreatePrevious takes it off again. onCreateOk builds the
 * handler once more from the persisted form properties, sends it to the MBean and puts back the
 * logger's earlier settings if the add fails.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.MBeanServerConnection;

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

public abstract class CreatePage extends JAXBBasePage {
	
	/**
	 * Empty override, so the base page's registration step does nothing for this wizard.
	 */
	@Override
	protected void registerPageInfo(Object[] parameters) {
    	// do nothing
    }
	
	/**
	 * Empty override, so no lock check runs for this page.
	 */
	@Override
	protected void checkLock() {
		// do nothing
	}
	
	/**
	 * Wizard step to show on the next render: 0 is type selection, 1 general settings, 2 the
	 * create confirmation. -1 means no listener chose a step during the current request.
	 */
	private int activeStep = -1;
	
	/**
	 * Created in finishLoad and used by getHandler and onGeneralNext to build JAXB handler
	 * objects.
	 */
	private ObjectFactory objFact;
	
	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		// Cleared so a step chosen in one request does not carry over into the next use of the
		// pooled page instance.
		activeStep = -1;
	}
	
	@Override
	public void finishLoad() {
		super.finishLoad();
		objFact = new ObjectFactory();
	}
	
	@Persist
	public abstract String getLoggerName();
	public abstract void setLoggerName(String loggerName);
	
	@Persist
	public abstract SystemLoggingType getSystemLogging();
	public abstract void setSystemLogging(SystemLoggingType systemLogging);
	
	/**
	 * Returns the live handler list of the persisted SystemLoggingType, so edits made through it
	 * change that object. When there is no handler element yet, an immutable empty list comes
	 * back, which callers must not add to.
	 */
	public List<CommonHandlerType> getHandlers() {
		SystemLoggingType systemLogging = this.getSystemLogging();
		
		HandlerType handler = systemLogging.getHandler();
		if (handler != null) {
			return (List<CommonHandlerType>)handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		} else {
			return Collections.emptyList();
		}
	}
	
	@Override
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        super.activateExternalPage(parameters, cycle);
        
        // parameters[1] is the logger name and parameters[2] the logger's SystemLoggingType; index
        // 0 is not read here.
        setLoggerName((String) parameters[1]);
		
        SystemLoggingType systemLogging = (SystemLoggingType) parameters[2];
        systemLogging.strip();
        setSystemLogging(systemLogging);
		
        WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
        wizTabPanel.setMaxStep(0);
        // Each activation starts the wizard at the type selection step.
        activeStep = 0;
        
        // Clears form values left from an earlier run of the wizard. bufferSize, append and
        // sendForAllMessages are not reset here, so they keep their persisted or initial values.
        setSelectedType(null);
        setHandlerName(null);
        setHandlerLevel(null);
        setEncoding(null);
        setFilterClass(null);
        setFileName(null);
        setValid(null);
        setValidUnit(null);
        setSmtpHostAddress(null);
        setFromAddress(null);
        setToAddress(null);
        setCcAddress(null);
        setBccAddress(null);
        setAddress(null);
        setPort(null);
        setHandlerClass(null);
        setFormatterClass(null);
        setHandlerProperty(null);
        setFormatterProperty(null);
        setEnableRotation(false);
        setRotationCount(null);
        setRotationDir(null);
    }
	
	@Override
    public void pageBeginRender(PageEvent event)
    {
        super.pageBeginRender(event);
        
        WizardTabPanel2 wizTabPanel = (WizardTabPanel2)getComponent("wizTabPanel");
        // Passes the step chosen by a listener in this request, or -1 when none ran.
        wizTabPanel.setActiveStep(activeStep);
    }
    
    public void onGeneralPrevious(IRequestCycle cycle) {
    	// Back from general settings to type selection; the list in the SystemLoggingType is not
    	// touched.
    	activeStep = 0;
    }
    
    public void onCreatePrevious(IRequestCycle cycle) {
    	List<CommonHandlerType> handlers = getHandlers();
    	if (!handlers.isEmpty()) {
    		// Drops the handler that onGeneralNext appended, which is the last entry. The isEmpty
    		// check also keeps remove off the immutable empty list that getHandlers returns when
    		// no handler element exists.
    		handlers.remove(handlers.size() - 1);
    		// Setting the same object again marks the persisted property as changed, so the
    		// shortened list is stored.
    		setSystemLogging(getSystemLogging());
    	}
    	activeStep = 1;
    }
    
    public void onTypeNext(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("typeForm");
    	// Field validation errors keep the user on the type step.
    	if (form.hasFieldErrors()) {
    		return;
    	}
    	
    	// With no type chosen, an error message is shown and activeStep is left unset for this
    	// request.
    	if (getSelectedType() == null) {
    		Explosive explosive = new Explosive();
    		explosive.setMessage(WebUtils.getMessage(cycle, "log.handler.create.select.type.error"));
    		Dynamite.lay(cycle, explosive);
    		return;
    	}
    	
    	activeStep = 1;
    }
    
    public void onGeneralNext(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("generalForm");
    	if (form.hasFieldErrors()) {
    		return;
    	}
    	
    	SystemLoggingType systemLogging = this.getSystemLogging();
    	HandlerType handlerType = systemLogging.getHandler();
    	// With no handler element yet, a fresh HandlerType is made here and attached below through
    	// setHandler.
    	if (handlerType == null) {
    		handlerType = objFact.createHandlerType();
    	}
    	
    	List<CommonHandlerType> handlerList = handlerType.getConsoleHandlerOrFileHandlerOrSmtpHandler();
    	// Appends a preview of the new handler, which onCreatePrevious removes if the user goes
    	// back.
    	handlerList.add(getHandler());
    	
    	// When no name was entered, each unnamed handler in the list overwrites the name property
    	// with its simple class name plus its index, so the last unnamed one wins. For example, a
    	// ConsoleHandlerType at index 2 gives "ConsoleHandlerType-2". The preview object itself
    	// keeps no name, but onCreateOk rebuilds the handler and picks up this name.
    	if (getHandlerName() == null) {
    		for (int i = 0; i < handlerList.size(); i++) {
        		CommonHandlerType ch = handlerList.get(i);
        		if (ch.getName() == null) {
        			String handlerName = ch.getClass().getName();
        			String name = handlerName.substring(handlerName.lastIndexOf('.') + 1) + "-" + i;
        			this.setHandlerName(name);
        		}
        	}
    	}
    	
    	systemLogging.strip();
    	systemLogging.setHandler(handlerType);
    	systemLogging.strip();
    	// Set again so the persisted property records the added handler.
    	setSystemLogging(systemLogging);
    	
    	// Moves on to the create confirmation step.
    	activeStep = 2;
    }
    
    /**
     * Builds a new JAXB handler for the selected type from the persisted form properties. Text
     * fields that are null or empty are left unset, and an unrecognised type gives null.
     * onGeneralNext calls it for the preview and onCreateOk for the real add, so each call returns
     * a separate object.
     */
    private CommonHandlerType getHandler() {
    	if (this.getSelectedType().equals("Console")) {
    		ConsoleHandlerType console = objFact.createConsoleHandlerType();
    		if (this.getHandlerName() != null && !getHandlerName().equals("")) {
    			console.setName(getHandlerName());
    		}
    		if (this.getHandlerLevel() != null) {
    			console.setLevel(this.getHandlerLevel());
    		}
    		if (this.getEncoding() != null && !this.getEncoding().equals("")) {
    			console.setEncoding(this.getEncoding());
    		}
    		if (this.getFilterClass() != null && !this.getFilterClass().equals("")) {
    			console.setFilterClass(this.getFilterClass());
    		}
    		return console;
    	} else if (this.getSelectedType().equals("File")) {
    		FileHandlerType file = objFact.createFileHandlerType();
    		if (this.getHandlerName() != null && !this.getHandlerName().equals("")) {
    			file.setName(this.getHandlerName());
    		}
    		// Rotation is always copied to file handlers, as false when the box was not ticked.
    		file.setEnableRotation(this.isEnableRotation());
    		if (this.getRotationCount() != null) {
    			file.setRotationCount(this.getRotationCount());
    		}
    		if (this.getRotationDir() != null && !this.getRotationDir().equals("")) {
    			file.setRotationDir(this.getRotationDir());
    		}
    		if (this.getHandlerLevel() != null) {
    			file.setLevel(this.getHandlerLevel());
    		}
    		if (this.getEncoding() != null && !this.getEncoding().equals("")) {
    			file.setEncoding(this.getEncoding());
    		}
    		if (this.getFilterClass() != null && !this.getFilterClass().equals("")) {
    			file.setFilterClass(this.getFilterClass());
    		}
    		if (this.getFileName() != null && !this.getFileName().equals("")) {
    			file.setFileName(this.getFileName());
    		}
    		// The valid value goes to hours, days or size depending on validUnit. For example,
    		// valid 7 with unit "Days" sets validDay to 7, and any other unit sets none of the
    		// three.
    		if (this.getValid() != null) {
    			if (this.getValidUnit().equals("Hours")) {
    				file.setValidHour(this.getValid().intValue());
    			} else if (this.getValidUnit().equals("Days")) {
    				file.setValidDay(this.getValid().intValue());
    			} else if (this.getValidUnit().equals("Size")) {
    				file.setValidSize(this.getValid().intValue());
    			}
    		}
    		// Buffer size and append are always set, with their initial values 1024 and true when
    		// the form did not change them.
    		file.setBufferSize(this.getBufferSize());
    		file.setAppend(this.isAppend());
    		return file;
    	} else if (this.getSelectedType().equals("Smtp")) {
    		SmtpHandlerType smtp = objFact.createSmtpHandlerType();
    		if (this.getHandlerName() != null && !this.getHandlerName().equals("")) {
    			smtp.setName(this.getHandlerName());
    		}
    		if (this.getHandlerLevel() != null) {
    			smtp.setLevel(this.getHandlerLevel());
    		}
    		if (this.getEncoding() != null && !this.getEncoding().equals("")) {
    			smtp.setEncoding(this.getEncoding());
    		}
    		if (this.getFilterClass() != null && !this.getFilterClass().equals("")) {
    			smtp.setFilterClass(this.getFilterClass());
    		}
    		if (this.getCcAddress() != null && !this.getCcAddress().equals("")) {
    			smtp.setCcAddress(this.getCcAddress());
    		}
    		if (this.getBccAddress() != null && !this.getBccAddress().equals("")) {
    			smtp.setBccAddress(this.getBccAddress());
    		}
    		// Host, from and to are copied even when null or empty, unlike the optional cc and bcc
    		// addresses.
    		smtp.setSmtpHostAddress(this.getSmtpHostAddress());
    		smtp.setFromAddress(this.getFromAddress());
    		smtp.setToAddress(this.getToAddress());
    		smtp.setSendForAllMessages(this.isSendForAllMessages());
    		return smtp;
    	} else if (this.getSelectedType().equals("Socket")) {
    		SocketHandlerType socket = objFact.createSocketHandlerType();
    		if (this.getHandlerName() != null && !this.getHandlerName().equals("")) {
    			socket.setName(this.getHandlerName());
    		}
    		if (this.getHandlerLevel() != null) {
    			socket.setLevel(this.getHandlerLevel());
    		}
    		if (this.getEncoding() != null && !this.getEncoding().equals("")) {
    			socket.setEncoding(this.getEncoding());
    		}
    		if (this.getFilterClass() != null && !this.getFilterClass().equals("")) {
    			socket.setFilterClass(this.getFilterClass());
    		}
    		if (this.getPort() != null) {
    			socket.setPort(this.getPort());
    		}
    		// The address is set as given, while port is set only when a value was entered.
    		socket.setAddress(this.getAddress());
    		return socket;
    	} else if (this.getSelectedType().equals("User")) {
    		UserHandlerType user = objFact.createUserHandlerType();
    		if (this.getHandlerName() != null && !this.getHandlerName().equals("")) {
    			user.setName(this.getHandlerName());
    		}
    		if (this.getHandlerLevel() != null) {
    			user.setLevel(this.getHandlerLevel());
    		}
    		if (this.getEncoding() != null && !this.getEncoding().equals("")) {
    			user.setEncoding(this.getEncoding());
    		}
    		if (this.getFilterClass() != null && !this.getFilterClass().equals("")) {
    			user.setFilterClass(this.getFilterClass());
    		}
    		if (this.getFormatterClass() != null && !this.getFormatterClass().equals("")) {
    			user.setFormatterClass(this.getFormatterClass());
    		}
    		// The handler class is copied as given, with no empty-string check.
    		user.setHandlerClass(this.getHandlerClass());
    		
    		// The text is split on whitespace, and each token is split at its first '='. For
    		// example, "a=1 b=x=y" gives a=1 and b=x=y. A token without '=' is a key with an empty value.
    		String hProperty = this.getHandlerProperty();
    		if (hProperty != null) {
    			HandlerPropertySetType handlerProperty = objFact.createHandlerPropertySetType();
    			// Spaces and tabs around '=' are removed first, so "a = 1 b" becomes "a=1 b" and
    			// yields two tokens rather than the four ("a", "=", "1", "b") that splitting on
    			// whitespace alone would give.
    			StringTokenizer hp = new StringTokenizer(hProperty.replaceAll("[ \\t]*=[ \\t]*", "=")); 
    			while(hp.hasMoreTokens()) {
    				String htoken = hp.nextToken();
    				int index = htoken.indexOf("=");
    				String hpKey = index < 0 ? htoken : htoken.substring(0, index);
    				String hpValue = index < 0 ? "" : htoken.substring(index+1);
    				
    				PropertyType hpro = objFact.createPropertyType();
    				hpro.setKey(hpKey);
    				hpro.setValue(hpValue);
    				
    				handlerProperty.getProperty().add(hpro);
    			} 
    			user.setHandlerProperty(handlerProperty);
    		}
    		
    		String fProperty = this.getFormatterProperty();
    		if (fProperty != null) {
    			HandlerPropertySetType formatterProperty = objFact.createHandlerPropertySetType();
    			// Formatter properties are parsed in the same way as the handler properties above.
    			StringTokenizer fp = new StringTokenizer(fProperty.replaceAll("[ \\t]*=[ \\t]*", "="));
    			while(fp.hasMoreTokens()) {
    				String ftoken = fp.nextToken();
    				int index = ftoken.indexOf("=");
    				String fpKey = index < 0 ? ftoken : ftoken.substring(0, index);
    				String fpValue = index < 0 ? "" : ftoken.substring(index+1);
    				
    				PropertyType fpro = objFact.createPropertyType();
    				fpro.setKey(fpKey);
    				fpro.setValue(fpValue);
    				
    				formatterProperty.getProperty().add(fpro);
    			}
    			user.setFormatterProperty(formatterProperty);
    		}
    		return user;
    	}
    	
    	// Reached only when the selected type matches none of the five names.
    	return null;
    }
    
    public void onCreateOk(IRequestCycle cycle) {
    	JEUSForm2 form = (JEUSForm2)getComponent("createForm");
    	try {
    		MBeanServerConnection msFacade = this.getVisit().getMBeanServerConnection();
			SystemLoggingType systemLogging = this.getSystemLogging();
			
			// Proxy to the log service MBean at this page's object name, on the session's MBean
			// server connection.
			JeusLogServiceMBean logMBean = (JeusLogServiceMBean)JMXUtility.getProxy(msFacade, getObjectName(), JeusLogServiceMBean.class, false);
			String loggerName = this.getLoggerName();
			
			SystemLoggingType tempLogging = null;
			try {
				// Snapshot of the logger's settings before the change, used for the rollback
				// below. If this call itself fails, the rollback receives null.
				tempLogging = logMBean.getSystemLogging(loggerName);
				
				if (this.getSelectedType().equals("Console")) {
					// getHandler runs again here, so the handler sent reflects the persisted form
					// values, including a name generated in onGeneralNext.
					logMBean.addConsoleHandler(loggerName, (ConsoleHandlerType)getHandler());
				} else if (this.getSelectedType().equals("File")) {
					// For a file handler, the file name is also passed as a separate argument,
					// next to a null.
					logMBean.addFileHanlder(loggerName, (FileHandlerType)getHandler(), null, this.getFileName());
				} else if (this.getSelectedType().equals("Smtp")) {
					logMBean.addSmtpHandler(loggerName, (SmtpHandlerType)getHandler());
				} else if (this.getSelectedType().equals("Socket")) {
					logMBean.addSocketHandler(loggerName, (SocketHandlerType)getHandler());
				} else if (this.getSelectedType().equals("User")) {
					logMBean.addUserHandler(loggerName, (UserHandlerType)getHandler());
				}
			} catch (Throwable e1) {
				// Any failure during the add reconfigures the logger from the snapshot, then
				// rethrows so the outer catch reports it.
				logMBean.configureLogger(loggerName, tempLogging);
				throw e1;
			}
			
			systemLogging.strip();
			
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.create.success", loggerName));
			// On success, redirects to the analysis page for the same object name and logger, with
			// a success message.
			Dynamite.redirect(cycle, explosive,
					"JeusServiceJeusLogService_Analysis",
					new Object[] { this.getObjectName(), loggerName });
    	} catch (RedirectException re) {
    		// Rethrown so the redirect is not caught below and treated as a failure.
    		throw re;
    	} catch (Throwable e) {
    		// Any other error is attached to the create form instead of propagating.
    		form.setFail(e);
    	}
    }
    
    public boolean isConsole() {
    	// Exact, case-sensitive match against the selected type; the four checks below work the
    	// same way.
    	if (this.getSelectedType().equals("Console")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean isFile() {
    	if (this.getSelectedType().equals("File")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean isSmtp() {
    	if (this.getSelectedType().equals("Smtp")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean isSocket() {
    	if (this.getSelectedType().equals("Socket")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public boolean isUser() {
    	if (this.getSelectedType().equals("User")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public abstract String getType();
    public abstract void setType(String type);
    
    @Persist
    public abstract String getSelectedType();
    public abstract void setSelectedType(String selectedType);
    
    public abstract String getTypeLabel();
    public abstract void setTypeLabel(String typeLabel);
    
    @Persist
	public abstract String getHandlerName();
    public abstract void setHandlerName(String handlerName);
    
    @Persist
    public abstract LoggingLevelType getHandlerLevel();
    public abstract void setHandlerLevel(LoggingLevelType handlerLevel);
    
    @Persist
    public abstract String getEncoding();
	public abstract void setEncoding(String encoding);
	
	@Persist
    public abstract String getFilterClass();
    public abstract void setFilterClass(String filterClass);
    
    @Persist
    public abstract String getFileName();
	public abstract void setFileName(String fileName);

	@Persist
	public abstract Integer getValid();
	public abstract void setValid(Integer valid);
	
	@Persist
	public abstract String getValidUnit();
	public abstract void setValidUnit(String validUnit);
	
	@Persist
	@InitialValue("1024")
	public abstract int getBufferSize();
	public abstract void setBufferSize(int bufferSize);
	
	@Persist
	@InitialValue("true")
	public abstract boolean isAppend();
	
	@Persist
	public abstract String getSmtpHostAddress();
	public abstract void setSmtpHostAddress(String smtpHostAddress);
	
	@Persist
	public abstract String getFromAddress();
	public abstract void setFromAddress(String fromAddress);
	
	@Persist
	public abstract String getToAddress();
	public abstract void setToAddress(String toAddress);
	
	@Persist
	public abstract String getCcAddress();
	public abstract void setCcAddress(String ccAddress);
	
	@Persist
	public abstract String getBccAddress();
	public abstract void setBccAddress(String bccAddress);
	
	@Persist
	@InitialValue("true")
	public abstract boolean isSendForAllMessages();
	
	@Persist
	public abstract String getAddress();
	public abstract void setAddress(String address);
	
	@Persist
	public abstract Integer getPort();
	public abstract void setPort(Integer port);
	
	@Persist
	public abstract String getHandlerClass();
	public abstract void setHandlerClass(String handlerClass);
	
	@Persist
	public abstract String getFormatterClass();
	public abstract void setFormatterClass(String formatterClass);
	
	@Persist
	public abstract String getHandlerProperty();
	public abstract void setHandlerProperty(String handlerProperty);
	
	@Persist
	public abstract String getFormatterProperty();
	public abstract void setFormatterProperty(String formatterProperty);
	
	@Persist
	public abstract boolean isEnableRotation();
	public abstract void setEnableRotation(boolean enableRotation);
	
	@Persist
	public abstract Integer getRotationCount();
	public abstract void setRotationCount(Integer rotationCount);
	
	@Persist
	public abstract String getRotationDir();
	public abstract void setRotationDir(String rotationDir);
	
}
