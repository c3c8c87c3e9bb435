/*
 * Holds one bean's ObjectName and its remote and local JNDI export names as a serializable row for
 * a module's bean table. The bean name and j2eeType are read lazily from the ObjectName's "name"
 * and "j2eeType" keys and cached on first use.
 */
package jeus.tool.webadmin.page.EJBModule;

import java.io.Serializable;

import javax.management.ObjectName;

@SuppressWarnings("serial")
public class BeanView implements Serializable {
	private ObjectName objName;

	private String name;

	private String exportName;

	private String localExportName;

	private String beanType;

	/**
	 * The second argument is the remote export name and the third is the local one.
	 */
	public BeanView(ObjectName objName, String exportName, String localExportName) {
		this.objName = objName;
		this.exportName = exportName;
		this.localExportName = localExportName;
	}

	@SuppressWarnings("unused")
	public String getName() {
		if (name == null)
			name = objName.getKeyProperty("name");
		return name;
	}

	@SuppressWarnings("unused")
	public String getExportName() {
		return exportName;
	}

	@SuppressWarnings("unused")
	public String getLocalExportName() {
		return localExportName;
	}

	@SuppressWarnings("unused")
	public String getBeanType() {
		if (beanType == null)
			beanType = objName.getKeyProperty("j2eeType");
		return beanType;
	}

	@SuppressWarnings("unused")
	public ObjectName getObjectName() {
		return objName;
	}
}
