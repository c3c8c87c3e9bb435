/*
 * Serves a file under the web context root as text/html, decoding it in the encoding named in the
 * link and declaring that same charset on the response, so the characters pass through unchanged.
 * getLink puts the path and encoding into the link. service rejects paths with a "..", WEB-INF or
 * META-INF segment, or files that do not exist, with 404.
 */
package jeus.tool.webadmin.service;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.hivemind.Resource;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.EngineMessages;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;

/**
 * htmlrender
 * Answers an HTML file of the web application (the online help's pages) in the encoding it is
 * written in.
 */
public class HtmlRenderService implements IEngineService {
	private static final String HTML_RENDER_SERVICE = "htmlrender";

	private LinkFactory _linkFactory;

	/**
	 * The parameter is an Object[] of the file's path from the context root, then its encoding,
	 * e.g. {"help/en/online-help/ch02.html", "UTF-8"}.
	 */
	public ILink getLink(boolean post, Object parameter) {
		if (parameter == null)
			throw new IllegalArgumentException(EngineMessages.serviceNoParameter(this));

		// Element 0 is the path and element 1 the encoding; both travel as plain link parameters.
		Object temp[] = (Object[]) parameter;
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("path", temp[0]);
		parameters.put("encoding", temp[1]);
		return _linkFactory.constructLink(this, post, parameters, true);
	}

	public String getName() {
		return HTML_RENDER_SERVICE;
	}

	public void service(IRequestCycle cycle) throws IOException {
		String path = cycle.getParameter("path");
		String encoding = cycle.getParameter("encoding");

		// A missing path or one that isPublicPath refuses gets 404 before any file is opened.
		if (path == null || !isPublicPath(path)) {
			cycle.getInfrastructure().getResponse().sendError(404, path);
			return;
		}

		Resource contextRoot = cycle.getInfrastructure().getContextRoot();
		URL url = contextRoot.getRelativeResource(path).getResourceURL();
		// A path with no resource under the context root also gets 404.
		if (url == null) {
			cycle.getInfrastructure().getResponse().sendError(404, path);
			return;
		}

		PrintWriter writer = cycle.getInfrastructure().getResponse().getPrintWriter(
				new ContentType("text/html;charset=" + encoding));
		Reader reader = new InputStreamReader(url.openStream(), encoding);
		try {
			char[] buffer = new char[4096];
			int length;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = reader.read(buffer)) > 0) {
				writer.write(buffer, 0, length);
			}
		} finally {
			// The reader is closed even when writing fails; the writer is flushed only after the
			// whole file has been copied.
			reader.close();
		}
		writer.flush();
	}

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}

	private static boolean isPublicPath(String path) {
		// Backslashes become slashes before splitting, so "help\..\x" is refused like "help/../x";
		// WEB-INF and META-INF match in any case.
		for (String segment : path.replace('\\', '/').split("/")) {
			if (segment.equals("..") || segment.equalsIgnoreCase("WEB-INF") || segment.equalsIgnoreCase("META-INF"))
				return false;
		}
		return true;
	}
}
