package jeus.tool.webadmin;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.http.CookieCompliance;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The console started as the README starts it (the web application at /webadmin on the host
 * stand-in), once for all tests, and a browser session against it: cookies, links and forms.
 */
public class Console {
	private static Server server;

	public static final String BASE = "http://" + System.getProperty("jeus.baseaddr", "127.0.0.1") + ":"
			+ System.getProperty("jeus.webadmin.port", "9745");

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = new Server();
		// as src/main/jetty/jetty-http.xml: the Settings cookies are named "user:property"
		HttpConfiguration config = new HttpConfiguration();
		config.setRequestCookieCompliance(CookieCompliance.RFC2965);
		config.setResponseCookieCompliance(CookieCompliance.RFC2965);
		// and links carrying edited descriptor parts larger than 8 KB
		config.setRequestHeaderSize(65536);
		config.setResponseHeaderSize(65536);
		ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(config));
		connector.setHost(System.getProperty("jeus.baseaddr", "127.0.0.1"));
		connector.setPort(Integer.parseInt(System.getProperty("jeus.webadmin.port", "9745")));
		server.addConnector(connector);
		WebAppContext context = new WebAppContext();
		context.setContextPath("/webadmin");
		context.setBaseResource(new ResourceCollection(new String[] { new File("src/main/webapp").getAbsolutePath(),
				new File("node_modules").getAbsolutePath() }));
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
	}

	private final HttpClient client = HttpClient.newHttpClient();

	/** The browser's cookies, kept by hand: the console names some "user:property". */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	/** The body of the last page fetched. */
	public String page;

	public String get(String path) throws Exception {
		return page = send(HttpRequest.newBuilder(URI.create(url(path))).GET());
	}

	/**
	 * Submits the form of the last page whose id is formId with the fields it carries, those given
	 * replacing or adding to them (a null value leaves the field out).
	 */
	public String submit(String formId, String... nameValues) throws Exception {
		Matcher form = Pattern.compile("<form[^>]*id=\"" + formId + "\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page);
		if (!form.find())
			throw new AssertionError("no form " + formId + " in " + page);
		String action = attribute(form.group(0).substring(0, form.group(0).indexOf('>')), "action");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Matcher input = Pattern.compile("<input[^>]*>").matcher(form.group(1));
		while (input.find()) {
			String name = attribute(input.group(), "name");
			String type = attribute(input.group(), "type");
			if (name == null || "submit".equals(type) || (("checkbox".equals(type) || "radio".equals(type))
					&& !input.group().matches("(?s).*\\schecked(=\"checked\")?[\\s/>].*")))
				continue;
			String value = attribute(input.group(), "value");
			fields.put(name, value == null ? "" : value);
		}
		Matcher select = Pattern.compile("<select[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(form.group(1));
		while (select.find()) {
			Matcher selected = Pattern.compile("<option[^>]*value=\"([^\"]*)\"[^>]*selected").matcher(select.group(1));
			fields.put(attribute(select.group(), "name"), selected.find() ? selected.group(1) : "");
		}
		for (int i = 0; i < nameValues.length; i += 2)
			if (nameValues[i + 1] == null)
				fields.remove(nameValues[i]);
			else
				fields.put(nameValues[i], nameValues[i + 1]);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return page = send(HttpRequest.newBuilder(URI.create(url(action.replace("&amp;", "&"))))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())));
	}

	/** Sends the request with the cookies and follows redirects, keeping the cookies they set. */
	private String send(HttpRequest.Builder request) throws Exception {
		for (int i = 0; i < 10; i++) {
			if (!cookies.isEmpty()) {
				StringBuilder header = new StringBuilder();
				for (Map.Entry<String, String> e : cookies.entrySet())
					header.append(header.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
				request.header("Cookie", header.toString());
			}
			HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
			for (String setCookie : response.headers().allValues("Set-Cookie")) {
				String pair = setCookie.split(";")[0];
				int eq = pair.indexOf('=');
				if (setCookie.contains("Max-Age=0") || setCookie.contains("Expires=Thu, 01-Jan-1970"))
					cookies.remove(pair.substring(0, eq));
				else
					cookies.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			String location = response.headers().firstValue("Location").orElse(null);
			if (response.statusCode() / 100 != 3 || location == null)
				return response.body();
			request = HttpRequest.newBuilder(response.uri().resolve(location)).GET();
		}
		throw new AssertionError("too many redirects");
	}

	/** Logs in on the Login page with the stand-in's administrator, or the user given. */
	public String login(String user, String password) throws Exception {
		get("/webadmin/app?page=Login&service=page");
		return submit("loginForm", "userName", user, "password", password);
	}

	private static String url(String path) {
		return path.startsWith("http") ? path : BASE + path;
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}
}
