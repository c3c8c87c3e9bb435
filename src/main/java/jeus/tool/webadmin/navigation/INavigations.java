/*
 * Serializable set of navigations keyed by page name, with merging from another set.
 */
package jeus.tool.webadmin.navigation;

import java.io.Serializable;
import java.util.Enumeration;

public interface INavigations extends Serializable {
	public Enumeration getPages();
	public INavigation getNavigation(String pageName);
	public void putAll(INavigations navigations);
}
