/*
 * Holds the display values of one login module: its object name, its class name, its control flag
 * and a single option name and value pair taken from its option list.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.OptionType;

public class LoginModuleView implements Serializable {
	private ObjectName objectName;
	private String className;
	private String controlFlag;
	private String optionName;
	private String optionValue;

	public LoginModuleView(ObjectName objectName, String loginModuleClassname, String controlFlag, List option) {
		this.className = loginModuleClassname;
		this.controlFlag = controlFlag;
		this.objectName = objectName;
		setOption(option);
	}

	/**
	 * Only the first element of the list is read, as an OptionType; an empty list leaves both
	 * option fields null.
	 */
	private void setOption(List option) {
		if (!option.isEmpty()) {
			OptionType crd = (OptionType) option.get(0);
			this.optionName = crd.getName();
			this.optionValue = crd.getValue();
		}
	}

	public String getClassName() {
		return className;
	}

	public String getControlFlag() {
		return controlFlag;
	}

	public String getOptionName() {
		return optionName;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

}
