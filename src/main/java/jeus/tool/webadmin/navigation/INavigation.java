/*
 * Contract for one serializable navigation node. It carries page name, type pairs, parent and
 * null-parent links, and a message key. It turns an MBean `ObjectName` into a page URL and display
 * label for a Tapestry request cycle.
 */
package jeus.tool.webadmin.navigation;

import java.io.Serializable;
import java.util.List;

import javax.management.ObjectName;

import org.apache.tapestry.IRequestCycle;

public interface INavigation extends Serializable {

	public void setPageName(String pageName);

	public String getPageName();

	public List getTypePairs();

	public void setTypePairs(List types);

	public void setParent(INavigation parent);

	public void setNullParent(INavigation navigation);

	public INavigation getParent();

	public INavigation getNullParent();

	public boolean isRoot();

	/**
	 * The `ObjectName` identifies the managed object the linked page shows.
	 */
	public String getURL(IRequestCycle cycle, ObjectName objectName);

	public void setMessageKey(String key);

	public String getDisplayString(IRequestCycle cycle, ObjectName objectName);
}
