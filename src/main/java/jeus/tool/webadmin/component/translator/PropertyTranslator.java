/*
 * Translates key=value lines into property objects with a key and a value, and formats them back
 * as key=value. The line handling comes from ListTranslator.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.PropertyType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class PropertyTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	/**
	 * Unlike the sibling patterns, the key may also contain '-', while the value still may not.
	 */
	private static final String PATTERN = "[\\w.\\-]+=[\\w.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		// For example, "max-pool.size=5" yields key "max-pool.size" and value "5".
		int ie = input.indexOf("=");
		String name = input.substring(0,ie);
		String value = input.substring(ie+1);
		PropertyType property = objFact.createPropertyType();
		property.setKey(name);	
		property.setValue(value);
		return property;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof PropertyType){
			PropertyType property = (PropertyType)value;
			return property.getKey()+"="+property.getValue();
		}else{
			// Other value types are written with toString.
			return value.toString();
		}
		
	}

}
