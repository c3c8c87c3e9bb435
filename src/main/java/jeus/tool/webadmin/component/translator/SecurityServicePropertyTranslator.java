/*
 * Turns name=value lines into security service property objects and writes them back as
 * name=value. ListTranslator splits the text into lines and joins the results.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SecurityServicePropertyType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * pattern translator for the SecurityServicePropertyType
 */
public class SecurityServicePropertyTranslator extends ListTranslator {
	private ObjectFactory objFact = new ObjectFactory();

	/**
	 * Requires one '=' between two runs of word characters or dots, so whitespace around the '='
	 * fails, although parseText has already trimmed the line ends.
	 */
	private static final String PATTERN = "[\\w.]+=[\\w.]+";

	protected Object encodeParser(IFormComponent field,
			ValidationMessages messages, String input)
			throws ValidatorException {
		if (!Pattern.matches(PATTERN, input)) {
			throw new ValidatorException(messages.formatValidationMessage(null,
					"pattern-not-matched", new Object[] {
							field.getDisplayName(), PATTERN }));
		}
		// For example, "realm.name=default" splits into name "realm.name" and value "default".
		int ie = input.indexOf("=");
		String name = input.substring(0, ie);
		String value = input.substring(ie + 1);
		SecurityServicePropertyType option = objFact
				.createSecurityServicePropertyType();
		option.setName(name);
		option.setValue(value);
		return option;
	}

	protected String decodeParser(Object value) {
		if (value instanceof SecurityServicePropertyType) {
			SecurityServicePropertyType option = (SecurityServicePropertyType) value;
			return option.getName() + "=" + option.getValue();
		} else {
			// Other objects are formatted with toString.
			return value.toString();
		}
	}
}
