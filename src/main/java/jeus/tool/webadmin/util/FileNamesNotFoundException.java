/*
 * Reports missing file names, and when the class loads, a static initializer adds its fully
 * qualified class name to FamilyLine.
 */
package jeus.tool.webadmin.util;

public class FileNamesNotFoundException extends WebAdminException{	
	
	public FileNamesNotFoundException(String msg){
		super(msg);	
	}
	
	public FileNamesNotFoundException(String msg, Throwable cause){
		super(msg, cause);
	}

	public FileNamesNotFoundException(Throwable cause) {
		super(cause);
	}

	static {
		FamilyLine.add(FileNamesNotFoundException.class.getName());
	}
}
