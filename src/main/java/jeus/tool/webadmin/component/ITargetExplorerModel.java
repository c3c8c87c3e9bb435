package jeus.tool.webadmin.component;

/**
 * Data of the target explorer: nodes, the engine containers of a node, the context groups of a
 * container and the virtual hosts of a context group.
 */
public interface ITargetExplorerModel {
	public String[] getNodeNames();

	public String[] getContainerNames(String nodeName);

	public String[] getContextGroupNames(String containerName);

	public String[] getVirtualHostNames(String contextGroupName);
}
