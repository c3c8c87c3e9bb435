/*
 * Subclass of WebAdminException whose three constructors pass message and cause to the parent;
 * class initialization adds its name to FamilyLine.
 */
package jeus.tool.webadmin.util;

public class MBeanNotFoundException extends WebAdminException {
    
	static {
		FamilyLine.add(MBeanNotFoundException.class.getName());
	}
	
	public MBeanNotFoundException(String msg) {
		super(msg);
	}

	public MBeanNotFoundException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public MBeanNotFoundException(Throwable cause) {
		super(cause);
	}
}
