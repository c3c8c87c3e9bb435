/*
 * Signals that a requested definition could not be found, carrying a message, a cause or both up
 * through WebAdminException.
 */
package jeus.tool.webadmin.util;

public class DefinitionNotFoundException extends WebAdminException {

	public DefinitionNotFoundException(Throwable cause){
		super(cause);
	}
	
	public DefinitionNotFoundException(String msg){
		super(msg);
	}
	
	public DefinitionNotFoundException(String msg, Throwable cause){
		super(msg,cause);		
	}
}
