/*
 * Rejects a handler name already used by the list given through setHandlers, and proposes the next
 * free default name of the form handler<N>.
 */
package jeus.tool.webadmin.page.JeusServiceJeusLogService;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.CommonHandlerType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class NameValidator extends JEUSBaseValidator {
	
	private List<CommonHandlerType> handlers;
	
	private static final String PREFIX = "handler";
	
    private static final String PATTERN = "handler{0}";
	
	public void setHandlers(List<CommonHandlerType> handlers) {
		this.handlers = handlers;		
	}	
	
	private static final MessageFormat format = new MessageFormat(PATTERN); 
	
	/**
	 * Takes the largest N among names of the form "handler<N>" and returns N+1. For example,
	 * handler1, handler3 and handlerX give handler4, and a null or empty list gives handler1. A
	 * suffix that does not parse, including an empty one, is skipped.
	 */
	public String generateName() {
		if (handlers == null || handlers.isEmpty())
			return format(1);
		
		int max = 0;
		Iterator<CommonHandlerType> iter = handlers.iterator();
		while (iter.hasNext()) {
			CommonHandlerType handler = iter.next();
			String name = handler.getName();
			if (name != null && name.startsWith(PREFIX)) {
				String numString = name.substring(PREFIX.length());
				try {
					int n = Integer.parseInt(numString);
					if (n > max) {
						max = n;
					}
				} catch (Exception e)
				{
					// ignore
				}
			}			
		}
		
		max++;
		return format(max);
	}
	
	private String format(int n) {
		// The number is passed as a String so MessageFormat applies no locale grouping, and 1000
		// stays "handler1000".
		return format.format(new String[] {String.valueOf(n)});
	}
	
	public void validate(IFormComponent field, ValidationMessages messages,
			Object object) throws ValidatorException {
		// With no list set, every name is accepted.
		if (handlers == null)
			return;
		
		Iterator<CommonHandlerType> iter = handlers.iterator();
		while (iter.hasNext()) {
			CommonHandlerType handler = iter.next();
			String name = handler.getName();
			// A name equal to an existing handler's name raises the validation error, with that
			// name as its argument.
			if (name != null && name.equals(object)) {
				throw new ValidatorException(buildMessage(messages, "%common.exception.0002", null, new Object[] {object}));
			}
		}
	}
	
	

}
