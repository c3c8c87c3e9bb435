/*
 * Immutable holder of a root flag, a URL and display text. All three are set only by the
 * constructor.
 */
package jeus.tool.webadmin.navigation;

public class NavigationBean {

	private String url;
	private String displayString;
	private boolean root;

	public NavigationBean(boolean root, String url, String displayString) {
		this.root = root;
		this.url = url;
		this.displayString = displayString;
	}

	public boolean isRoot() {
		return root;
	}

	public String getURL() {
		return url;
	}

	public String getDisplayString() {
		return displayString;
	}
}
