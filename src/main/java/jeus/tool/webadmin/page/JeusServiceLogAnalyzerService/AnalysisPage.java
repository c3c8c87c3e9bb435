/*
 * Serves the log analysis menu in two modes. In on line mode it lists the file handlers of one
 * logger named in the external link. In off line mode a form supplies a file pattern, a formatter
 * class and a log record class, and onOffLineOk redirects to the rule page. activateExternalPage
 * sets the mode and logger, getFileHandlers caches the handler list, and pageDetached puts all
 * three fields back to their defaults.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import javax.management.MBeanServerConnection;

import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.logging.FileHandlerView;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * Log analysis menu.
 * 
 */
public abstract class AnalysisPage extends JEUSBasePage implements PageDetachListener {
	/**
	 * current selected logger name;
	 */
	private String logger;

	public String getLogger() {
		return logger;
	}

	/**
	 * file handlers of the selected logger.
	 */
	private FileHandlerView[] fileHandlers;

	/**
	 * on/offline mode
	 */
	private boolean onLine = true;

	/**
	 * Tapestry pools page instances, so this reset keeps a later request from seeing a previous
	 * request's logger or handlers.
	 */
	public void pageDetached(PageEvent event) {
		logger = null;
		fileHandlers = null;
		onLine = true;
	}

	@Override
	protected void registerPageInfo(Object[] params) {
		// nothing to do
	}

    @Override
	protected void checkLock() {
		// nothing to do
	}

	/**
	 * params[1] is "OnLine" or "OffLine", params[2] is the logger name
	 * (on line only).
	 */
	@Override
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		super.activateExternalPage(params, cycle);
		// Any second parameter other than "OnLine" switches to off line mode; without one, the
		// mode stays on line, which is its default.
		if (params != null && params.length >= 2) {
			if (params[1].toString().equals("OnLine"))
				onLine = true;
			else
				onLine = false;
		}
		// The logger is taken only in on line mode and only when exactly three parameters arrive.
		if (onLine == true && params != null && params.length == 3) {
			logger = params[2].toString();
		}
	}

	public boolean isOnLine() {
		return onLine;
	}

	public String getLogAnalyzerName() {
		String nodeName = JMXUtils.getNodeName(getObjectName());
		String name = "JEUS:JMXManager=" + nodeName
				+ ",JeusManager=" + nodeName
				+ ",j2eeType=JeusService"
				+ ",jeusType=LogAnalyzerService"
				+ ",name=" + nodeName;

		return name;
	}

	public FileHandlerView[] getFileHandlers() throws Exception {
		// If there is no selected logger, show an empty list.
		if (logger == null) {
			return new FileHandlerView[0];
		} else if (fileHandlers != null) {
			return fileHandlers;
		} else {
			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();

			fileHandlers = (FileHandlerView[]) msFacade.invoke(getObjectName(),
					"getFinalFileHandlerList", new Object[] { logger },
					new String[] { String.class.getName() });

			return fileHandlers;
		}
	}

	public void onOffLineOk(IRequestCycle cycle) {
		// This is set before the validation check so that a page re-rendered with field errors
		// stays in off line mode.
		onLine = false;

		JEUSForm2 form = (JEUSForm2) getComponent("offLineForm");

		if (form.hasFieldErrors() == true)
			return;

		throw new RedirectException(WebUtils
				.createExternalLink(
						getExternalService(),
						"JeusServiceLogAnalyzerService_Rule",
						new String[] {
								getObjectName().getCanonicalName(),
								getFilePattern(),
								getFormatterClassName(),
								getLogRecordClassName(),
						}).getURL());
	}

	/**
	 * Keeps only the last 50 characters behind "...": a 60-character name becomes "..." plus its
	 * characters 10 to 59, which is 53 characters in all.
	 */
	public String normalize(String fileName) {
		if (fileName.length() > 50) {
			return "..." + fileName.substring(fileName.length() - 50);
		}

		return fileName;
	}

    /**
     * @return full class name
     */
    public abstract String getFormatterClassName();

    /**
     * @return log file pattern
     */
    public abstract String getFilePattern();

    /**
     * @return full class name
     */
    public abstract String getLogRecordClassName();
}
