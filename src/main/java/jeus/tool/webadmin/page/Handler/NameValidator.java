/*
 * Proposes and checks handler names against a list of existing handler objects given through
 * setHandlers, reading each one's name property with OgnlUtils. Until a list is set, generateName
 * returns handler1 and validate accepts any value.
 */
package jeus.tool.webadmin.page.Handler;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.validator.JEUSBaseValidator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class NameValidator extends JEUSBaseValidator {
	private List handlers;

	public NameValidator() {
	}

	public void setHandlers(List handlers) {
		this.handlers = handlers;
	}

	private static final String PREFIX = "handler";
	private static final String PATTERN = PREFIX + "{0}";
	private static final MessageFormat format = new MessageFormat(PATTERN);

	/**
	 * Example: the names handler1, handler3 and handlerX give max 3 (handlerX fails to parse and
	 * is skipped), so the result is handler4; a negative suffix never raises max above 0.
	 */
	public String generateName() {
		if (handlers == null || handlers.isEmpty()) {
			return format(1);
		}

		int max = 0;
		Iterator iter = handlers.iterator();
		while (iter.hasNext()) {
			Object handler = iter.next();
			String name = (String) OgnlUtils.get("name", handler);
			if (name != null && name.startsWith(PREFIX)) {
				String numString = name.substring(PREFIX.length());
				try {
					int n = Integer.parseInt(numString);
					if (n > max) {
						max = n;
					}
				} catch (Exception e) {
				}
			}
		}

		max++;
		return format(max);
	}

	private String format(int n) {
		// Passing the number as a String keeps MessageFormat from applying locale number
		// formatting, such as grouping separators.
		return format.format(new String[] { String.valueOf(n) });
	}

	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
		if (handlers == null)
			return;

		Iterator iter = handlers.iterator();
		while (iter.hasNext()) {
			Object handler = iter.next();
			String name = (String) OgnlUtils.get("name", handler);
			// The match is exact and case-sensitive; a null value matches no name.
			if (name != null && name.equals(object)) {
				throw new ValidatorException(buildMessage(messages, "%common.exception.0002", null,
						new Object[] { object }));
			}
		}
	}

}
