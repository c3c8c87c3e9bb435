/*
 * Accepts a form value only if java.net.URI can parse it as a URI reference, so relative
 * references and bare paths pass; a syntax error becomes a ValidatorException built from the
 * url.disallowed.format.message string.
 */
package jeus.tool.webadmin.validator;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class URIValidator extends JEUSBaseValidator {

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        try {
            String uriString = (String) object;
            URI uri = new URI(uriString);
        } catch (URISyntaxException uri) {
            String msg = "url.disallowed.format.message";
            throw new ValidatorException(buildMessage(messages, msg, null, null));
        }
    }

}
