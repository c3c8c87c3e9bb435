/*
 * Parses name=value lines into option objects and writes them back as name=value. ListTranslator
 * handles splitting and joining the lines.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.OptionType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * pattern translator for the OptionType
 */
public class OptionTypePropertyTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	/**
	 * Requires a single '=' with word characters or dots on both sides, so an empty name or value
	 * fails.
	 */
	private static final String PATTERN = "[\\w.]+=[\\w.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		// For example, "opt.level=3" splits at the '=' into name "opt.level" and value "3".
		int ie = input.indexOf("=");
		String name = input.substring(0,ie);
		String value = input.substring(ie+1);
		OptionType option = objFact.createOptionType();
		option.setName(name);	
		option.setValue(value);
		return option;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof OptionType){
			OptionType option = (OptionType)value;
			return option.getName()+"="+option.getValue();
		}else{
			// Values of any other type are written with toString.
			return value.toString();
		}
		
	}
}
