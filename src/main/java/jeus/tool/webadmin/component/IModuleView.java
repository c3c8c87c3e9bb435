package jeus.tool.webadmin.component;

import jeus.deploy.ModuleInfo;

/**
 * One module row of the module explorer.
 */
public interface IModuleView {
	public ModuleInfo getModuleInfo();

	public boolean isSelected();

	public void setSelected(boolean selected);
}
