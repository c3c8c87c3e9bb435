/*
 * Subclass of WebAdminException whose three constructors pass message and cause to the parent;
 * class initialization adds its name to FamilyLine.
 */
package jeus.tool.webadmin.util;

public class PageAccessDeniedException extends WebAdminException {
	
	static {
		FamilyLine.add(PageAccessDeniedException.class.getName());
	}
	
	public PageAccessDeniedException(String msg) {
		super(msg);
	}

	public PageAccessDeniedException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public PageAccessDeniedException(Throwable cause) {
		super(cause);
	}
}
