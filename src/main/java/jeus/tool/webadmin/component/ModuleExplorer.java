/*
 * Tapestry row component that exposes the module at getModuleIndex in the explorer model as name
 * and selection properties; each accessor does nothing, or returns null or false, when no model is
 * bound.
 */
package jeus.tool.webadmin.component;

import org.apache.tapestry.BaseComponent;

public abstract class ModuleExplorer extends BaseComponent 
{
	public abstract IModuleExplorerModel getModel();
	public abstract IModuleExplorerSelectionModel getSelectedModel();
	public abstract int getModuleIndex();
	
	public void setModuleName(String moduleName)
	{
		if (getModel() != null)
		{
			IModuleView module = getModel().getModuleInfos()[getModuleIndex()];
			module.getModuleInfo().setModuleName(moduleName);
		}
	}
	
	public String getModuleName()
	{
		if (getModel() != null)
		{
			IModuleView module = getModel().getModuleInfos()[getModuleIndex()];
			return module.getModuleInfo().getModuleName();
		}
		return null;
	}
	
	/**
	 * Adds the module to the selection model on every call, whether selected is true or false.
	 */
	public void setSelected(boolean selected)
	{
		if (getModel() != null)
		{
			IModuleView module = getModel().getModuleInfos()[getModuleIndex()];
			module.setSelected(selected);
			getSelectedModel().addSelectedModule(module);
		}
	}
	
	public boolean isSelected()
	{
		if (getModel() != null)
		{
			IModuleView module = getModel().getModuleInfos()[getModuleIndex()];
			return module.isSelected();
		}
		return false;
	}
}
