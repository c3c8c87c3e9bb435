/*
 * Gives subclasses buildMessage, which formats a validation error through ValidationMessages; a
 * null msg falls back to the validator's own message and a null key to regex-mismatch.
 */
package jeus.tool.webadmin.validator;

import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.form.validator.BaseValidator;

public abstract class JEUSBaseValidator extends BaseValidator {

    protected String buildMessage(ValidationMessages messages, String msg,
                                  String messageKey, Object[] parameters) {
        if (msg == null) {
            msg = this.getMessage();
        }

        if (messageKey == null) {
            messageKey = "regex-mismatch";
        }

        return messages.formatValidationMessage(msg, messageKey, parameters);
    }
}
