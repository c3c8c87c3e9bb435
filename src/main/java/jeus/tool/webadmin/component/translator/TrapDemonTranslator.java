/*
 * Turns host:port lines into trap daemon objects and formats them back as host:port.
 * ListTranslator splits and joins the lines.
 */
package jeus.tool.webadmin.component.translator;

import java.util.regex.Pattern;

import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.TrapDemonType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class TrapDemonTranslator extends ListTranslator{
	private ObjectFactory objFact = new ObjectFactory();
	
	/**
	 * Matches at least one character, a colon, then digits. The error message shows
	 * IP_ADDRESS:PORT instead of the regex.
	 */
	private static final String PATTERN = ".+:\\d+";
	/**
	 * string pattern translator
	 */
	protected Object encodeParser(IFormComponent field, ValidationMessages messages, String input) throws ValidatorException {
		if(!Pattern.matches(PATTERN,input)){
			throw new ValidatorException(messages.formatValidationMessage(null,"pattern-not-matched", new Object[]{field.getDisplayName(),"IP_ADDRESS:PORT"}));
		}	
		// Splitting at the last colon keeps any colons inside the host part: "trap.host:162" gives
		// host "trap.host" and port 162.
		int ie = input.lastIndexOf(":");
		String ip = input.substring(0,ie);
		String port = input.substring(ie+1);
		TrapDemonType trapDemon = objFact.createTrapDemonType();
		trapDemon.setIpAddress(ip);	
		// A digit run beyond int range makes Integer.parseInt throw NumberFormatException.
		trapDemon.setPort(Integer.parseInt(port));
		return trapDemon;
	 }	
	
	protected String decodeParser(Object value){
		if(value instanceof TrapDemonType){
			TrapDemonType trapDemon = (TrapDemonType)value;
			return trapDemon.getIpAddress()+":"+trapDemon.getPort();
		}else{
			return value.toString();
		}
	}

}
