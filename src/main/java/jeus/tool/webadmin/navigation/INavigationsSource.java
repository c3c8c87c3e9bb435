/*
 * Supplies navigations for a page. `reset` drops any held state.
 */
package jeus.tool.webadmin.navigation;

import org.apache.tapestry.IPage;

public interface INavigationsSource {
	public INavigations getNavigations(IPage page);
	public void reset();
}
