/*
 * Checks server URLs with the inherited URL rules, but accepts the literal "oneport" without
 * checks.
 */
package jeus.tool.webadmin.page.JeusServiceServerChannel;

import jeus.tool.webadmin.validator.URLValidator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ServerURLValidator extends URLValidator {
	@Override
	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {	
		// A null value throws here, because equals is called on it.
		if (!object.equals("oneport")) {
			super.validate(field, messages, object);
		}	
	}
}
