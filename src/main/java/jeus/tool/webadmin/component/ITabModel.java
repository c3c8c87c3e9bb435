package jeus.tool.webadmin.component;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.components.Block;

/**
 * Tabs of a TabPanel2 given by a model: how many there are, their labels and icons, which one
 * is active and the Block that renders each one.
 */
public interface ITabModel {

	public void setActiveTabIndex(int index);

	public int getActiveTabIndex();

	/**
	 * @param component the tab panel that asks
	 */
	public String getTabLabel(IComponent component, int index);

	/**
	 * @return the Block of the active tab
	 */
	public Block getTabBody(IComponent component);

	public Block getTabBody(IComponent component, int index);

	/**
	 * @return the style class of the tab's icon
	 */
	public String getTabIcon(int index);

	public int getTabCount();
}
