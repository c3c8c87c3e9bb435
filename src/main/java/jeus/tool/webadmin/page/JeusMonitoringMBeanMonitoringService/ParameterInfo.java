package jeus.tool.webadmin.page.JeusMonitoringMBeanMonitoringService;

import javax.management.MBeanParameterInfo;

/**
 * One parameter of the operation to invoke: its name, description and declared type from the
 * MBean's signature, and the value the user enters (a String, turned into the type on invoke).
 */
public class ParameterInfo {
	private MBeanParameterInfo info;
	private Object value;

	public ParameterInfo(MBeanParameterInfo info) {
		this.info = info;
	}

	public String getName() {
		return info.getName();
	}

	public String getDescription() {
		return info.getDescription();
	}

	/**
	 * The type name as the signature declares it, e.g. "int" or "java.lang.String".
	 */
	public String getType() {
		return info.getType();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
