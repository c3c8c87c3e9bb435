/*
 * Shows and changes logging for one logger of the JEUS log service through a JeusLogServiceMBean
 * proxy over the visit's JMX connection. activateExternalPage takes the logger name from the link
 * and loads its level and parent-handler flag, and the level form writes them back. The handler
 * tab lists the handlers of the logger. When that logger uses parent handlers, the handlers of
 * each dotted ancestor are listed as well. A listed handler can be selected, have its level
 * changed, or be removed. The fetched SystemLoggingType is cached for one request and cleared in
 * pageDetached, and Tapestry supplies the abstract properties.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;

import jeus.management.JMXUtility;
import jeus.server.service.JeusLogServiceMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.CommonHandlerType;
import jeus.xml.binding.jeusDD.ConsoleHandlerType;
import jeus.xml.binding.jeusDD.FileHandlerType;
import jeus.xml.binding.jeusDD.HandlerType;
import jeus.xml.binding.jeusDD.SmtpHandlerType;
import jeus.xml.binding.jeusDD.SocketHandlerType;
import jeus.xml.binding.jeusDD.SystemLoggingType;
import jeus.xml.binding.jeusDD.UserHandlerType;
import jeus.xml.binding.util.JeusBindingInterface;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class AnalysisPage extends JEUSBasePage implements PageDetachListener {

	/**
	 * Logging settings of the current logger, fetched once per request by getSystemLogging.
	 */
	private SystemLoggingType systemLogging;

	/**
	 * this is a service page, so do not check lock 
	 */
	protected void checkLock() {
		return;
	}

	/**
	 * this is a service page, so do not register page history 
	 */
	protected void registerPageInfo(Object[] params) {
		return;
	}

	/**
	 * logger name set
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Only a two-element parameter array is handled, with the logger name second; any other
		// shape clears the logger name, so handler lookups fall back to the handler logger name.
		if (parameters != null && parameters.length == 2) {
			String loggerName = parameters[1].toString();
			setLoggerName(loggerName);
			try {
				MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
				// The level is read through a raw invoke with an explicit String signature, while
				// the parent-handler flag goes through a typed proxy; any failure propagates
				// wrapped in WebAdminException rather than appearing on a form.
				String level = (String) msFacade.invoke(getObjectName(), "getLogLevel", new Object[] { getLoggerName() },
						new String[] { String.class.getName() });
				setLevel(level);

				JeusLogServiceMBean mbean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
						JeusLogServiceMBean.class, false);
				boolean isUseParentHandlers = mbean.getUseParentHandlers(loggerName);
				setUseParentHandlers(isUseParentHandlers);

			} catch (Exception e) {
				throw new WebAdminException(e);
			}
		} else
			setLoggerName(null);
	}

	/**
	 * Change Level Ok
	 */
	public void onChangeLevel(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("levelForm");
		try {
			
			MBeanServerConnection msFacade = (MBeanServerConnection) getVisit().getMBeanServerConnection();
			JeusLogServiceMBean mbean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
					JeusLogServiceMBean.class, false);
			// The level is written before the parent-handler flag; if the first call throws, the
			// second is skipped and the error is shown on the level form.
			mbean.setLogLevel(getLoggerName(), getLevel());
			mbean.setUseParentHandlers(getLoggerName(), getUseParentHandlers());
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Level Configurable Check
	 */
	public boolean isConfigurable() {
		JEUSForm2 form = (JEUSForm2) getComponent("levelForm");
		try {
			MBeanServerConnection msFacade = (MBeanServerConnection) getVisit().getMBeanServerConnection();
			JeusLogServiceMBean mbean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
					JeusLogServiceMBean.class, false);
			// A JMX failure is shown on the level form and the logger is then treated as not
			// configurable.
			return mbean.isConfigurable(getLoggerName());
		} catch (Exception e) {
			form.setFail(e);
		}
		return false;
	}

	/******************************************************
	 * Properties
	 ******************************************************/
	@Persist
	public abstract String getLoggerName();

	/**
	 * The getter above is persisted, so the logger chosen when the page opened is still known to
	 * later listeners such as onDelete and onChangeHandlerLevel.
	 */
	public abstract void setLoggerName(String name);

	public abstract String getLevel();

	public abstract void setLevel(String value);

	public abstract boolean isApplyRecursively();

	/**
	 * Backs the parent-handler flag of the level form; it is loaded in activateExternalPage and
	 * written back in onChangeLevel.
	 */
	public abstract boolean getUseParentHandlers();

	public abstract void setUseParentHandlers(boolean value);

	/******************************************************
	 * Handler Tab Management
	 ******************************************************/

	public void pageDetached(PageEvent arg0) {
		// Dropping the cache makes the next request fetch the logging settings again, so handler
		// changes made meanwhile show up.
		systemLogging = null;
	}

	/**
	 * change handler type anchor
	 */
	public void onChangeHandlerType(IRequestCycle cycle) {
	}

	/**
	 * Change Handler Level Ok
	 */
	public void onChangeHandlerLevel(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("handlerForm");
		try {
			MBeanServerConnection msFacade = (MBeanServerConnection) getVisit().getMBeanServerConnection();
			JeusLogServiceMBean mbean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
					JeusLogServiceMBean.class, false);
			// The handler is addressed by the logger that owns it, which may be an ancestor of the
			// page's logger.
			mbean.setHandlerLevel(getHandlerLoggerName(), getHandlerName(), getHandlerLevel());
		} catch (Exception e) {
			form.setFail(e);
		}
		// Runs even when the change fails, switching the page to the handler's logger so that
		// logger's handlers are shown next.
		setLoggerName(getHandlerLoggerName());
	}

	public void onHandlerSelect(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		// Expects logger, handler name, type and level in that order; any other shape leaves the
		// current selection unchanged.
		if (params != null && params.length == 4) {
			setHandlerLoggerName(params[0].toString());
			setHandlerName(params[1].toString());
			setHandlerType(params[2].toString());
			setHandlerLevel(params[3].toString());
		} else
			return;
	}

	/**
	 * Delete Handler
	 */
	public void onDelete(IRequestCycle cycle) throws Exception {
		Object[] params = cycle.getListenerParameters();
		// Index 0 is the logger that owns the handler, 1 the handler name, 2 its type label.
		String handlerLoggerName = (String) params[0];
		String handlerName = (String) params[1];
		String handlerType = (String) params[2];
		String loggerName = getLoggerName();
		// With no page logger name, the handler's own logger is used both for the lookup and for
		// the redirect.
		if (loggerName == null){
			loggerName = handlerLoggerName;
		}
		
		MBeanServerConnection msFacade = (MBeanServerConnection) getVisit().getMBeanServerConnection();
		JeusLogServiceMBean logMBean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
				JeusLogServiceMBean.class, false);

		List<CommonHandlerType> hList = logMBean.getSystemLogging(loggerName).getHandler()
				.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		Iterator<CommonHandlerType> it = hList.iterator();
		while (it.hasNext()) {
			CommonHandlerType commonHandler = it.next();
			// Only the first handler with a matching name is removed, and the loop stops there.
			if (commonHandler.getName().equals(handlerName)) {
				logMBean.removeHandler(loggerName, commonHandler.getName());
				break;
			}
		}

		Explosive explosive = new Explosive();
		explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", handlerName));
		// Redirecting to this page with the service object name and logger rebuilds it through
		// activateExternalPage, which reloads the level and the handlers.
		Dynamite.redirect(cycle, explosive, "JeusServiceJeusLogService_Analysis", new Object[] { getObjectName().getCanonicalName(), loggerName });
	}

	/**
	 * get systemLogging
	 */
	public SystemLoggingType getSystemLogging() {
		// Returns the cached settings when present; a failed fetch is printed and leaves null,
		// which getHandlers treats as no handlers.
		if (this.systemLogging != null)
			return systemLogging;
		String loggerName = getLoggerName();
		if (loggerName == null)
			loggerName = getHandlerLoggerName();
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JeusLogServiceMBean logMBean = (JeusLogServiceMBean) JMXUtility.getProxy(msFacade, getObjectName(),
					JeusLogServiceMBean.class, false);
			systemLogging = logMBean.getSystemLogging(loggerName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemLogging;
	}

	public List<HandlerView> getHandlers() throws Exception {
		List<HandlerView> handlers = new ArrayList<HandlerView>();
		SystemLoggingType systemLogging = getSystemLogging();
		if (systemLogging == null)
			return handlers;
		String loggerName = getLoggerName();
		if (loggerName == null)
			loggerName = getHandlerLoggerName();

		// With parent handlers in use, ancestors' handlers are listed before the logger's own,
		// shallowest ancestor first.
		if (systemLogging.isUseParentHandlers()) {
			JeusBindingInterface binding = (JeusBindingInterface) systemLogging;
			Map infoMap = binding.getInfoMap();
			int ix2, ix = 1;

			// collect handlers of each parent logger name prefix
			while ((ix2 = loggerName.indexOf(".", ix)) >= 0) {
				HandlerType handler = null;
				String pname = null;
				try {
					pname = loggerName.substring(0, ix2);
					handler = (HandlerType) infoMap.get(pname);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (handler != null)
					setHandlerView(handlers, pname, handler);
				ix = ix2 + 1;
			}

		}

		HandlerType handler = systemLogging.getHandler();
		if (handler != null) {
			// The logger's own handler group also drives setHandler, which fills the selection
			// properties.
			setHandler(handler);
			setHandlerView(handlers, loggerName, handler);
		}

		return handlers;
	}
	
	public boolean isOnlyOne() {
		List<HandlerView> handlers = null;
		try {
			handlers = getHandlers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True when there is at most one handler row, including when listing the handlers fails.
		if(handlers != null && handlers.size() > 1) return false;
		
		return true;
	}

	private void setHandlerView(List<HandlerView> handlers, String loggerName, HandlerType handler) {
		String handlerType = null;
		String handlerName = null;
		String handlerLevel = null;
		List<CommonHandlerType> handlerList = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		Iterator<CommonHandlerType> ihandler = handlerList.iterator();
		while (ihandler.hasNext()) {
			CommonHandlerType h = ihandler.next();
			// The concrete handler class picks the display label for the row.
			if (h instanceof ConsoleHandlerType)
				handlerType = "Console";
			else if (h instanceof FileHandlerType)
				handlerType = "File";
			else if (h instanceof SmtpHandlerType)
				handlerType = "Smtp";
			else if (h instanceof SocketHandlerType)
				handlerType = "Socket";
			else if (h instanceof UserHandlerType)
				handlerType = "User";

			handlerName = h.getName();
			handlerLevel = h.getLevel().value();
			// Each row carries the logger that owns the handler, so rows from ancestors keep their
			// own logger name.
			HandlerView view = new HandlerView(loggerName, handlerType, handlerName, handlerLevel);
			handlers.add(view);
		}
	}

	private void setHandler(HandlerType handler) {
		// The properties are overwritten for every handler, so after the loop the selection holds
		// the last handler in the list.
		if (getLoggerName() != null)
			setHandlerLoggerName(getLoggerName());
		List<CommonHandlerType> handlerList = handler.getConsoleHandlerOrFileHandlerOrSmtpHandler();
		Iterator<CommonHandlerType> ihandler = handlerList.iterator();
		while (ihandler.hasNext()) {
			CommonHandlerType h = ihandler.next();
			if (h instanceof ConsoleHandlerType)
				setHandlerType("Console");
			else if (h instanceof FileHandlerType)
				setHandlerType("File");
			else if (h instanceof SmtpHandlerType)
				setHandlerType("Smtp");
			else if (h instanceof SocketHandlerType)
				setHandlerType("Socket");
			else if (h instanceof UserHandlerType)
				setHandlerType("User");

			setHandlerName(h.getName());
			setHandlerLevel(h.getLevel().value());
		}
	}

	public boolean isSameLoggerName() {
		// False when the page has no logger name; true only when the selected handler belongs to
		// the page's own logger and not to an ancestor.
		if (getLoggerName() != null && getLoggerName().equals(getHandlerLoggerName()))
			return true;
		return false;
	}

	public abstract String getHandlerLoggerName();

	public abstract void setHandlerLoggerName(String loggerName);

	public abstract String getHandlerName();

	public abstract void setHandlerName(String handlerName);

	public abstract String getHandlerLevel();

	public abstract void setHandlerLevel(String level);

	public abstract String getHandlerType();

	public abstract void setHandlerType(String handlerType);
}
