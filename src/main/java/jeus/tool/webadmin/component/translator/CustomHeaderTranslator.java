/*
 * Turns each non-blank line of a list field into a header field object holding a name and value,
 * and writes such objects back as name=value lines. ListTranslator does the line splitting and
 * joining.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.HeaderFieldType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class CustomHeaderTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	/**
	 * Requires exactly one '=' with word characters or dots on both sides, so a hyphen or a space
	 * anywhere fails the match.
	 */
	private static final String PATTERN = "[\\w.]+=[\\w.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		// The match guarantees a single '=', so "cache.mode=on" splits into name "cache.mode" and
		// value "on".
		int ie = input.indexOf("=");
		String name = input.substring(0,ie);
		String value = input.substring(ie+1);
		HeaderFieldType headerField = objFact.createHeaderFieldType();
		headerField.setFieldName(name);	
		headerField.setFieldValue(value);
		return headerField;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof HeaderFieldType){
			HeaderFieldType headerField = (HeaderFieldType)value;
			return headerField.getFieldName()+"="+headerField.getFieldValue();
		}else{
			return value.toString();
		}
	}

}
