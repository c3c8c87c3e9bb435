package jeus.tool.webadmin.component;

import java.util.Set;

/**
 * Base of the selection models. The options (context group and virtual host of a target) and the
 * selected engines mean nothing here: getters answer null and setters keep nothing. Models that
 * use them override them.
 */
public abstract class AbstractTargetExplorerSelectionModel implements
		ITargetExplorerSelectionModel {

	public Set<String> getSelectedEngines() {
		return null;
	}

	public String getAllOption() {
		return null;
	}

	public void setAllOption(String option) {
	}

	public String getNodeOption() {
		return null;
	}

	public void setNodeOption(String option) {
	}

	public String getContainerOption() {
		return null;
	}

	public void setContainerOption(String option) {
	}

	public String getContextGroupOption() {
		return null;
	}

	public void setContextGroupOption(String option) {
	}
}
