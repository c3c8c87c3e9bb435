package jeus.tool.webadmin.component;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.components.Block;

/**
 * Tab model over two parallel arrays: the message keys of the labels, looked up in the page's
 * messages, and the ids of the page's Blocks that render the tabs. The tabs have no icon.
 */
public class GeneralTabModel implements ITabModel {
	private String[] labelKeys;
	private String[] blockIds;
	private int activeTabIndex;

	public GeneralTabModel(String[] labelKeys, String[] blockIds) {
		this.labelKeys = labelKeys;
		this.blockIds = blockIds;
	}

	public void setActiveTabIndex(int index) {
		this.activeTabIndex = index;
	}

	public int getActiveTabIndex() {
		return activeTabIndex;
	}

	public String getTabLabel(IComponent component, int index) {
		return component.getPage().getMessages().getMessage(labelKeys[index]);
	}

	public Block getTabBody(IComponent component) {
		return getTabBody(component, getActiveTabIndex());
	}

	public Block getTabBody(IComponent component, int index) {
		return (Block) component.getPage().getComponent(blockIds[index]);
	}

	public String getTabIcon(int index) {
		return null;
	}

	public int getTabCount() {
		return blockIds.length;
	}
}
