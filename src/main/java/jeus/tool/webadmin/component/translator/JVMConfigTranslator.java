/*
 * Passes JVM option lines straight through the ListTranslator defaults. Each non-blank trimmed
 * line becomes a String item, and each item is written back with toString on its own line.
 */
package jeus.tool.webadmin.component.translator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class JVMConfigTranslator extends ListTranslator{
	@Override
	protected String decodeParser(Object value) {
		// - From xml to string
		return super.decodeParser(value);
	}

	@Override
	protected Object encodeParser(IFormComponent field,
			ValidationMessages messages, String input)
			throws ValidatorException {
		// - From string to xml
		return super.encodeParser(field, messages, input);
	}

}
