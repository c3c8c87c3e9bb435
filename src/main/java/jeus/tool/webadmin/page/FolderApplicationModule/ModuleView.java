/*
 * Wraps a ModuleInfo with a position and a selection flag so a list component can show it and
 * track which rows the user ticked. All three values can be set freely, and nothing here keeps the
 * index in step with any list.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;

import jeus.deploy.ModuleInfo;
import jeus.tool.webadmin.component.IModuleView;

/**
 * Model to show a module list to user for application.
 * 
 */
public class ModuleView implements IModuleView, Serializable {
	private int index;
	private ModuleInfo moduleInfo;
	/**
	 * Starts false and changes only through setSelected.
	 */
	private boolean selected;

	public ModuleView(int index, ModuleInfo moduleInfo) {
		this.index = index;
		this.moduleInfo = moduleInfo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}

	public void setModuleInfo(ModuleInfo moduleInfo) {
		this.moduleInfo = moduleInfo;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
