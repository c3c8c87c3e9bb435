package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.components.Block;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * Tapestry Component for the tabs of a page.
 * <p>
 * The upper row links to the pages named by tabPageNames, each opened with the ObjectName of
 * the current page; the current page's tab is the active one. The lower row shows the subtabs:
 * either subtabNames, each the id of a Block on the page, or the tabs of tabModel. Only the
 * active subtab's Block is rendered, followed by the component's body. Opening a subtab is a
 * request to the server; the tabListener is told which subtab of subtabNames was opened.
 * Labels are messages of the page: the page name for a page tab, the subtab name for a subtab.
 */
public abstract class TabPanel2 extends BaseComponent implements PageDetachListener
{
	/**
	 * The model as read in this request, so a model that the page builds anew on each read keeps
	 * the index set by onChangeTab until the render.
	 */
	private ITabModel currentTabModel;

	@Parameter
	public abstract String[] getTabPageNames();

	@Parameter
	public abstract List getSubtabNames();

	@Parameter
	public abstract ITabModel getTabModel();

	@Parameter
	public abstract ITabListener getTabListener();

	/**
	 * The name of the active subtab of subtabNames; null or an unknown name means the first one.
	 */
	@Persist
	public abstract String getActiveSubtab();
	public abstract void setActiveSubtab(String activeSubtab);

	public void pageDetached(PageEvent event)
	{
		currentTabModel = null;
	}

	public ITabModel getCurrentTabModel()
	{
		if(currentTabModel == null)
		{
			currentTabModel = getTabModel();
		}
		return currentTabModel;
	}

	/**
	 * Listener of the links of subtabNames.
	 */
	public void onChangeSubtab(IRequestCycle cycle, String subtab)
	{
		setActiveSubtab(subtab);
		
		ITabListener listener = getTabListener();
		if(listener != null)
		{
			listener.subTabChanged(cycle, subtab);
		}
	}

	/**
	 * Listener of the links of tabModel.
	 */
	public void onChangeTab(IRequestCycle cycle, int index)
	{
		getCurrentTabModel().setActiveTabIndex(index);
	}

	/**
	 * The name of the subtab to show: the active one when it is one of subtabNames, else the
	 * first, or null when there are none.
	 */
	public String getShownSubtab()
	{
		List names = getSubtabNames();
		if(names == null || names.isEmpty())
		{
			return null;
		}
		
		String active = getActiveSubtab();
		if(active != null && names.contains(active))
		{
			return active;
		}
		return (String)names.get(0);
	}

	/**
	 * The Block to render above the body: the shown subtab's, or the active tab's of tabModel,
	 * or null.
	 */
	public Block getActiveBlock()
	{
		String subtab = getShownSubtab();
		if(subtab != null)
		{
			return (Block)getPage().getComponent(subtab);
		}
		
		ITabModel model = getCurrentTabModel();
		if(model != null && model.getTabCount() > 0)
		{
			return model.getTabBody(this);
		}
		return null;
	}

	/**
	 * The indexes of the tabs of tabModel, for the template's loop.
	 */
	public List<Integer> getTabIndexes()
	{
		ITabModel model = getCurrentTabModel();
		int count = model == null ? 0 : model.getTabCount();
		
		List<Integer> indexes = new ArrayList<Integer>(count);
		for(int i = 0; i < count; i++)
		{
			indexes.add(i);
		}
		return indexes;
	}

	/**
	 * The label of the tab of tabModel being rendered.
	 */
	public String getTabLabel()
	{
		return getCurrentTabModel().getTabLabel(this, getTabIndex());
	}

	/**
	 * The icon style class of the tab of tabModel being rendered, or null.
	 */
	public String getTabIcon()
	{
		return getCurrentTabModel().getTabIcon(getTabIndex());
	}

	/**
	 * Used by the template while looping over subtabNames or the tabs of tabModel.
	 */
	public abstract String getSubtabName();

	public abstract int getTabIndex();

	public abstract String getTabPageName();
}
