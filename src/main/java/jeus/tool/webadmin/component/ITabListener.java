package jeus.tool.webadmin.component;

import org.apache.tapestry.IRequestCycle;

/**
 * Told by a TabPanel2 when the user opens one of its subtabs.
 */
public interface ITabListener {

	/**
	 * @param subtab the name of the subtab now active
	 */
	public void subTabChanged(IRequestCycle cycle, String subtab);
}
