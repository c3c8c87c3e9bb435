package jeus.tool.webadmin.component.translator;

import org.apache.tapestry.form.translator.NumberTranslator;

/**
 * Number translator of optional fields: empty input gives null, so the element stays unset,
 * while a stored 0 is shown as 0.
 */
public class OptionalNumberTranslator extends NumberTranslator {

	public OptionalNumberTranslator() {
	}

	public OptionalNumberTranslator(String initializer) {
		super(initializer);
	}

	protected Object getValueForEmptyInput() {
		return null;
	}
}
