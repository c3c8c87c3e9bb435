package jeus.tool.webadmin.component;

import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * What is selected in the target explorer. The explorer reads and writes the rows in order, so
 * the node, container and virtual host methods work on the current row of the model.
 */
public interface ITargetExplorerSelectionModel {
	public boolean isAllTargets();

	public void setAllTargets(boolean allTargets) throws JAXBException;

	public boolean isNodeSelected();

	public void setNodeSelected(boolean selected);

	public boolean isContainerSelected();

	public void setContainerSelected(boolean selected);

	public boolean isVirtualHostSelected();

	public void setVirtualHostSelected(boolean selected);

	public List<String> getSelectedVhostList();

	public String getAllOption();

	public void setAllOption(String option);

	public String getNodeOption();

	public void setNodeOption(String option);

	public String getContainerOption();

	public void setContainerOption(String option);

	public String getContextGroupOption();

	public void setContextGroupOption(String option);
}
