package jeus.tool.webadmin.component;

/**
 * Collects the modules picked in the module explorer.
 */
public interface IModuleExplorerSelectionModel {
	/**
	 * Called with each module whose selection is set, selected or not.
	 */
	public void addSelectedModule(IModuleView moduleView);
}
