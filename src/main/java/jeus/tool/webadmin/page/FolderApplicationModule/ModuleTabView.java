/*
 * Pairs one descriptor component object with the application name, path and deployment type that
 * were current when it was read. ModuleTabModel builds these and picks the label, icon and body
 * from the component's runtime type.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;

public class ModuleTabView implements Serializable {
	private String name;
	private String path;
	private Object component;
	private String deploymentType;

	public ModuleTabView(String name, String path, String deploymentType, Object component) {
		this.name = name;
		this.path = path;
		this.deploymentType = deploymentType;
		this.component = component;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Object getComponent() {
		return component;
	}

	public String getDeploymentType() {
		return deploymentType;
	}
}
