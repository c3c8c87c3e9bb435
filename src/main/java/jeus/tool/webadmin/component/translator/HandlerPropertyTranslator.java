/*
 * Translates name=value lines into property objects built by a factory chosen at run time, and
 * writes them back in the same form. setObjectFactoryName must run before any line is parsed,
 * because encodeParser asks the stored factory for each new property through OGNL and sets its key
 * and value the same way.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.tool.webadmin.util.OgnlUtils;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * pattern translator for handler property types
 */
public class HandlerPropertyTranslator  extends ListTranslator  {
	private Object objFact;	
	
	/**
	 * Loads and instantiates the factory class by name; any failure to load or instantiate is
	 * reported as a runtime exception.
	 */
	public void setObjectFactoryName(String objectFactoryName){		
		try {
			objFact = Class.forName(objectFactoryName).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot instantiate object factory: " + objectFactoryName, e);
		}
	}
	
		
	private static final String PATTERN = "[\\w.]+=[\\w.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		int ie = input.indexOf("=");
		String name = input.substring(0,ie);
		String value = input.substring(ie+1);
		
		// Calls createPropertyType() on the factory through OGNL, so any factory class that has
		// that method works without a compile-time type.
		Object property = OgnlUtils.get("createPropertyType()", objFact);
		OgnlUtils.set("key", property, name);
		OgnlUtils.set("value", property, value);
		return property;
	 }	
	
	protected String decodeParser(Object value){
		// Property objects are recognised by a class name containing "PropertyType", because their
		// class depends on the factory. Other values fall back to toString.
		if(value.getClass().getName().indexOf("PropertyType") > 0){
			return OgnlUtils.get("key",value)+"="+OgnlUtils.get("value",value);
		}else{
			return value.toString();
		}
		
	}

}
