package jeus.tool.webadmin.component;

/**
 * Turns the submitted string value of a selection option back into the option's object.
 */
public interface ITranslator {
	public Object translateValue(String value);
}
