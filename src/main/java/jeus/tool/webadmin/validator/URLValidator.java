/*
 * Accepts a form value only if java.net.URL can parse it; a MalformedURLException becomes a
 * ValidatorException.
 */
package jeus.tool.webadmin.validator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class URLValidator extends JEUSBaseValidator {

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        try {
            String urlString = (String) object;
            // Passing a stream handler lets any scheme parse, even one with no registered handler,
            // and no connection is opened since only the constructor runs; a value lacking a
            // scheme still fails.
            URL url = new URL(null, urlString, new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    return null;
                }
            });
        } catch (MalformedURLException uri) {
            String msg = "%url.disallowed.format.message";
            throw new ValidatorException(buildMessage(messages, msg, null, null));
        }
    }

}
