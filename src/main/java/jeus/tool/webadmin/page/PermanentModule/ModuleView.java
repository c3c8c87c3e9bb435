/*
 * Serializable description of one module, holding its name, path and deployment module type,
 * passed as an external page parameter and persisted by the configuration page. The type is kept
 * as its int value, with -1 standing for none.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.io.File;
import java.io.Serializable;

import javax.enterprise.deploy.shared.ModuleType;

public class ModuleView implements Serializable {
	private String path;
	private String name;
	private int moduleType;

	public ModuleView(String name, String path, ModuleType moduleType) {
		this.name = name;
		this.path = path;
		this.moduleType = moduleType == null ? -1 : moduleType.getValue();
	}

	public String getName() {
		return name;
	}

	/**
	 * Without a name, the file name minus its last extension is used; for example, path
	 * "/apps/shop.jar" gives "shop".
	 */
	public String getNameForTable() {
		if (name != null) {
			return name;
		}

		String temp = new File(path).getName();
		int begin = temp.lastIndexOf('.');

		temp = begin == -1 ? temp : temp.substring(0, temp.lastIndexOf('.'));

		return temp;
	}

	public String getPath() {
		return path;
	}

	public ModuleType getModuleType() {
		return moduleType == -1 ? null : ModuleType.getModuleType(moduleType);
	}

}
