/*
 * Bridges a multi-line text field and a List. formatObject writes each item through decodeParser
 * on its own line, and parseText splits the text, trims each line and turns it into an item
 * through encodeParser. Subclasses override only those two per-item hooks, because the list
 * handling is final.
 */
package jeus.tool.webadmin.component.translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.translator.AbstractTranslator;
import org.apache.tapestry.valid.ValidatorException;

public class ListTranslator extends AbstractTranslator{

	/**
	 * Accepts both Unix and Windows line ends, so "a=1\r\nb=2" gives two lines.
	 */
	private static final String SEPERATOR = "\r?\n";
	/**
	 *  to decode each list object
	 */
	protected String decodeParser(Object value) {
		return value.toString();
	}
	
	/*
	 * to encode each entity
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		return input;
	}
	
	/*** list translator ****/
	protected final String formatObject(IFormComponent field, Locale locale, Object object) {
		List list = (List) object;
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < list.size(); i++){
			buf.append(decodeParser(list.get(i))).append("\n");
		}
		return buf.toString();
	}
	
	protected final Object parseText(IFormComponent field, ValidationMessages messages, String text) throws ValidatorException {	
		String[] tokens = text.split(SEPERATOR);		
		List list = new ArrayList();
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i].trim();
			// Blank lines are skipped and a null from encodeParser drops the line, so "a\n\n b "
			// yields items only for "a" and "b".
			if (token.length() == 0)
				continue;
			Object result = encodeParser(field, messages, token);
			if(result != null) list.add(result);
		}	
		return list;
	}

}
