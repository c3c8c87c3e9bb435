/*
 * Parses name=value mail property lines into mail property objects and formats them back the same
 * way. ListTranslator splits and joins the lines.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.MailPropertyType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class MailPropertyTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	/**
	 * Has the same shape as the other property patterns, except that the value may also contain
	 * '@'. The name may not contain '@', and only one '=' fits.
	 */
	private static final String PATTERN = "[\\w.]+=[\\w@.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		// With one '=' guaranteed, "mail.smtp.port=25" gives name "mail.smtp.port" and value "25".
		int ie = input.indexOf("=");
		String name = input.substring(0,ie);
		String value = input.substring(ie+1);
		MailPropertyType mailProperty = objFact.createMailPropertyType();
		mailProperty.setName(name);	
		mailProperty.setValue(value);
		return mailProperty;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof MailPropertyType){
			MailPropertyType mailProperty = (MailPropertyType)value;
			return mailProperty.getName()+"="+mailProperty.getValue();
		}else{
			return value.toString();
		}
		
	}

}
