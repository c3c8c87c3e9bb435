/*
 * Collects the browser-side actions that Dynamite turns into an initialization script: widget
 * refresh calls, an alert message, raw script text and target-to-URL content loads. It also
 * records the page it is meant for, which Dynamite.redirect sets.
 */
package jeus.tool.webadmin.component;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Explosive {
	private String targetPage;
	private String message;

	private Map<String, String> locationMap = new HashMap<String, String>();

	private List<String> script = new ArrayList<String>();
	private List<String> refresh = new ArrayList<String>();
	
	public List<String> getScript() {
		return script;
	}

	public void addScript(String script) {
		this.script.add(script);
	}

	public void addRefresh(String target) {
		// Stores ready-made script text that calls refresh() on the widget with this id.
		refresh.add("dijit.byId('" + target + "').refresh();");
	}
	
	public List<String> getRefresh() {
		return refresh;
	}

	public String getTargetPage() {
		return targetPage;
	}

	public void setTargetPage(String targetPage) {
		this.targetPage = targetPage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		try {
			// URL-encoded so it can sit inside the quoted string Dynamite writes; the browser
			// decodes it again with decodeURL.
			this.message = URLEncoder.encode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			this.message = null;
		}
	}

	/**
	 * A second call for the same target replaces the earlier URL.
	 */
	public void addLocation(String target, String href) {
		locationMap.put(target, href);
	}

	public Set<String> getTargetSet() {
		return locationMap.keySet();
	}

	public String getHref(String target) {
		return locationMap.get(target);
	}
}
