/*
 * Maps each line of the form refName=exportName to a JNDI info object and writes such objects back
 * in the same form. ListTranslator handles the lines.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.JndiInfoType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class JNDIInfoTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	private static final String PATTERN = "[\\w.]+=[\\w.]+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),PATTERN}));
		}	
		// The pattern admits exactly one '=', so split gives two non-empty tokens:
		// "ejb.Foo=app.Foo" yields ref name "ejb.Foo" and export name "app.Foo".
		String tokens[] = input.split("=");
		JndiInfoType jndiInfo =  objFact.createJndiInfoType();
		jndiInfo.setRefName(tokens[0]);
		jndiInfo.setExportName(tokens[1]);
		return jndiInfo;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof JndiInfoType){
			JndiInfoType jndiInfo = (JndiInfoType)value;
			String refName = jndiInfo.getRefName();
			String exportName = jndiInfo.getExportName();		
			return refName+"="+exportName;
		}else{
			// Any other value becomes an empty line, which parseText skips when the text is read
			// back.
			return "";
		}
	}

}
