/*
 * Parses name=value or name:type=value lines into typed property objects, with the type defaulting
 * to java.lang.String. It formats them back so that a String-typed property omits the type.
 * ListTranslator handles splitting and joining the lines.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.TypePropertyType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * pattern translator for the TypePropertyType
 */
public class TypePropertyTranslator extends ListTranslator {
	/**
	 * The value may be empty and may contain any characters, including '=' and ':'.
	 */
	private static final String PATTERN = "[\\w.]+=[\\w\\W]*";
	private static final String PATTERN2 = "[\\w.]+:[\\w.]+=[\\w\\W]*";

	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field,
			ValidationMessages messages, String input)
			throws ValidatorException {
		String p = PATTERN;
		String p2 = PATTERN2;
		if (!Pattern.matches(p, input) && !Pattern.matches(p2, input)) {
			throw new ValidatorException(messages.formatValidationMessage(null,
					"pattern-not-matched", new Object[] {
							field.getDisplayName(), p + " or " + p2 }));
		}
		int ic = input.indexOf(":");
		int ie = input.indexOf("=");
		// A colon after the first '=' belongs to the value, so "url=a:b" is read as untyped with
		// value "a:b".
		if (ic > ie)
			ic = -1;
		String name = null;
		String type = null;
		String value = null;

		// For example, "timeout:java.lang.Integer=30" gives name "timeout", type
		// "java.lang.Integer" and value "30".
		if (ic >= 0) {
			name = input.substring(0, ic);
			type = input.substring(ic + 1, ie);
		} else if ((ic + 1) == ie) {
			name = input.substring(0, ic);
			type = "java.lang.String";
		} else {
			name = input.substring(0, ie);
			type = "java.lang.String";
		}
		value = input.substring(ie + 1);
		ObjectFactory objFact = new ObjectFactory();
		TypePropertyType prop = objFact.createTypePropertyType();
		prop.setName(name);
		prop.setType(type);
		prop.setValue(value);
		return prop;
	}

	protected String decodeParser(Object value) {
		if (value instanceof TypePropertyType) {
			TypePropertyType prop = (TypePropertyType) value;
			String type = prop.getType();
			// Omitting the String type keeps the written line in a form that parses back to the
			// same type.
			if (type.equals("java.lang.String")) {
				return prop.getName() + "=" + prop.getValue();
			} else {
				return prop.getName() + ":" + prop.getType() + "="
						+ prop.getValue();
			}
		} else {
			return value.toString();
		}

	}

}
