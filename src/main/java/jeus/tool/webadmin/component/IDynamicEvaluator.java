package jeus.tool.webadmin.component;

/**
 * A condition on a value that is checked both on the server and, as a script, in the browser.
 * The two must agree.
 */
public interface IDynamicEvaluator {

	/**
	 * @return whether the condition holds for the value
	 */
	public boolean evaluate(String arg);

	/**
	 * @param argName a script expression that holds the value
	 * @return the body of a script function that returns whether the condition holds
	 */
	public String getScript(String argName);
}
