/*
 * Serves a JNLP file that starts a Java Web Start monitor for one monitored item. getLink packs
 * the item's name and type into the link parameters. service fills a classpath template, read once
 * and kept in TEMPLET, with the codebase, the XML-escaped monitor name, a fixed monitor class and
 * a URL back to the "monitor" service that carries the session id. The result is sent with the
 * JNLP content type.
 */
package jeus.tool.webadmin.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.EngineMessages;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;
import org.apache.tapestry.web.WebResponse;
import org.apache.tapestry.web.WebSession;

/**
 * JNLPService
 * JEUS admin console의 java webstart를 수행하기 위해 JNLP정보를 return하기 위한
 * service
 */
public class JNLPService implements IEngineService {

	private static final String JNPL_SERVICE = "jnlp";

	private static final ContentType CONTENT_TYPE = new ContentType("application/x-java-jnlp-file");
	private LinkFactory _linkFactory;

	public ILink getLink(boolean post, Object parameter) {
		if (parameter == null)
			throw new IllegalArgumentException(
					EngineMessages.serviceNoParameter(this));

		// The parameter must be an Object array holding the monitor name at index 0 and the type
		// at index 1.
		Object temp[] = (Object[])parameter;
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("monitor_name", temp[0]);
		parameters.put("monitor_type", temp[1]);
		return _linkFactory.constructLink(this, post, parameters, true);
	}

	public String getName() {
		return JNPL_SERVICE;
	}

	public void service(IRequestCycle cycle) throws IOException {
		String monitor_name = cycle.getParameter("monitor_name");
		String monitor_type = cycle.getParameter("monitor_type");

		// getSession(false) does not create a session; without one the callback URL carries no
		// jsessionid.
		WebSession session = cycle.getInfrastructure().getRequest().getSession(false);
		String jsessionid = session == null ? null : session.getId();


		Map<String, String> variables = new HashMap<String, String>();
		variables.put("codebase", cycle.getAbsoluteURL(""));
		variables.put("monitor_name", escapeXml(monitor_name));
		variables.put("monitor_type", "jeus.tool.webadmin.jnlp.XYChart");
		// The callback URL carries the session id as a path parameter, e.g.
		// /app;jsessionid=ABC?service=monitor&name=..., so requests to it belong to the caller's
		// session; the name is URL-encoded as UTF-8.
		variables.put("url", cycle.getAbsoluteURL("/app" + (jsessionid == null ? "" : ";jsessionid=" + jsessionid) + "?service=monitor&name="+ URLEncoder.encode(monitor_name, "UTF-8")));

		String jnlp = createMonitorJNLP(variables);

		WebResponse response = cycle.getInfrastructure().getResponse();

		// Replaces any Cache-Control header with an empty value.
		response.setHeader("Cache-Control", "");

		PrintWriter printWriter = response.getPrintWriter(CONTENT_TYPE);

		printWriter.write(jnlp);
		printWriter.flush();
		printWriter.close();
	}

	/**
	 * Template text cached after the first read; each instance reads the resource once.
	 */
	private String TEMPLET;

	/**
	 * Substitutes each map entry into the template: the key "codebase" turns the pattern
	 * \$\{codebase\} into a regex for ${codebase}, and every occurrence is replaced.
	 */
	private String createMonitorJNLP(Map<String, String> variables) throws IOException {
		if(TEMPLET == null) {
			InputStream in = this.getClass().getResourceAsStream("/jeus/tool/webadmin/monitor_templet.jnlp");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringWriter writer = new StringWriter();
			String line = null;
			while ((line = reader.readLine()) != null) {
				writer.write(line);
				writer.write('\n');
			}
			reader.close();
			TEMPLET = writer.toString();
		}


		String jnlp = new String(TEMPLET);
		if(variables != null) {
			Set<String> keys = variables.keySet();
			for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
				String variable = iter.next();
				String value = variables.get(variable);
				// quoteReplacement makes "$" and "\" in values literal instead of group references
				// or escapes.
				jnlp = jnlp.replaceAll("\\$\\{" + variable + "\\}", Matcher.quoteReplacement(value));
			}
		}
		return jnlp;
	}

	/**
	 * Escapes the five XML special characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 * A null value returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}
}
