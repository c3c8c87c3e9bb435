package jeus.tool.webadmin.validator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * Accepts only integer values. Subclasses call this check first and then compare the number with
 * other fields or descriptor values. An empty value has no number to check and passes.
 */
public class NumberValidator extends JEUSBaseValidator {

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        String input = object.toString().trim();
        if (input.length() == 0) {
            return;
        }
        try {
            Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new ValidatorException(buildMessage(messages, null, "invalid-int-format",
                    new Object[] { field.getDisplayName() }));
        }
    }

}
