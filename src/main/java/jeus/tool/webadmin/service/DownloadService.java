package jeus.tool.webadmin.service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import jeus.tool.webadmin.component.DownloadServiceParameter;

import org.apache.tapestry.IPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.StaleSessionException;
import org.apache.tapestry.engine.EngineMessages;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.services.ServiceConstants;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;
import org.apache.tapestry.web.WebSession;

/**
 * Answers the links of IDownload components (DownloadLink): like the direct service it activates
 * the component's page and triggers the component with the link's parameters, but renders no
 * page afterwards. The triggered listener sends the file itself, between begin and end.
 */
public class DownloadService implements IEngineService {
	public static final String DOWNLOAD_SERVICE = "download";

	private static final String OUTPUT_ATTRIBUTE = DownloadService.class.getName() + ".output";

	private static final ContentType CONTENT_TYPE = new ContentType("application/octet-stream");

	private LinkFactory _linkFactory;

	/**
	 * The parameter must be a DownloadServiceParameter.
	 */
	public ILink getLink(boolean post, Object parameter) {
		DownloadServiceParameter dsp = (DownloadServiceParameter) parameter;
		IDownload download = dsp.getDownload();

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(ServiceConstants.PAGE, download.getPage().getPageName());
		parameters.put(ServiceConstants.COMPONENT, download.getIdPath());
		parameters.put(ServiceConstants.SESSION, download.isStateful() ? "T" : null);
		parameters.put(ServiceConstants.PARAMETER, dsp.getServiceParameters());
		return _linkFactory.constructLink(this, post, parameters, true);
	}

	public String getName() {
		return DOWNLOAD_SERVICE;
	}

	/**
	 * A stateful download whose session is gone fails with StaleSessionException, as a direct
	 * link does.
	 */
	public void service(IRequestCycle cycle) throws IOException {
		String pageName = cycle.getParameter(ServiceConstants.PAGE);
		String componentId = cycle.getParameter(ServiceConstants.COMPONENT);

		IPage page = cycle.getPage(pageName);
		cycle.activate(page);

		IDownload download = (IDownload) page.getNestedComponent(componentId);

		if (download.isStateful()) {
			WebSession session = cycle.getInfrastructure().getRequest().getSession(false);
			if (session == null || session.isNew())
				throw new StaleSessionException(EngineMessages.requestStateSession(download), page);
		}

		cycle.setListenerParameters(_linkFactory.extractListenerParameters(cycle));
		download.trigger(cycle);
	}

	/**
	 * Starts the answer as an attachment named fileName.
	 *
	 * @return the stream to write the file to
	 */
	public static OutputStream begin(IRequestCycle cycle, String fileName) throws IOException {
		WebResponse response = cycle.getInfrastructure().getResponse();
		response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");

		OutputStream output = response.getOutputStream(CONTENT_TYPE);
		cycle.setAttribute(OUTPUT_ATTRIBUTE, output);
		return output;
	}

	/**
	 * Closes the stream that begin returned.
	 */
	public static void end(IRequestCycle cycle) throws IOException {
		OutputStream output = (OutputStream) cycle.getAttribute(OUTPUT_ATTRIBUTE);
		if (output != null) {
			cycle.removeAttribute(OUTPUT_ATTRIBUTE);
			output.close();
		}
	}

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}
}
