package jeus.tool.webadmin.component;

/**
 * The modules the module explorer lists, in row order.
 */
public interface IModuleExplorerModel {
	public IModuleView[] getModuleInfos();
}
