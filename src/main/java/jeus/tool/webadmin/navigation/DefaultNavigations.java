/*
 * Serializable table of navigations keyed by page name, built on `Properties`. Adding a navigation
 * for an existing page name replaces the old one.
 */
package jeus.tool.webadmin.navigation;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

public class DefaultNavigations implements INavigations, Serializable {
	private Properties navMap = new Properties();

	public Enumeration getPages() {
		return navMap.keys();
	}

	public INavigation getNavigation(String pageName) {
		return (INavigation) navMap.get(pageName);
	}

	/**
	 * Copies every navigation from the other set into this one. Entries with the same page name
	 * are overwritten.
	 */
	public void putAll(INavigations navigations) {
		Enumeration keys = navigations.getPages();
		String pageName;
		INavigation nav;
		while (keys.hasMoreElements()) {
			pageName = (String) keys.nextElement();
			nav = navigations.getNavigation(pageName);
			addNavigation(nav);
		}
	}

	/**
	 * A null navigation is ignored. A null page name would be rejected by the underlying
	 * `Hashtable`.
	 */
	public void addNavigation(INavigation navigation) {
		if (navigation == null)
			return;
		navMap.put(navigation.getPageName(), navigation);
	}
}
