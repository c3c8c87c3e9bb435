/*
 * Checks that a numeric form value lies between the values the user submitted in two other form
 * fields of the same request. After the inherited number check, each configured bound is read from
 * the raw request parameter named by that component's id and parsed as an int. A value below the
 * lower bound or above the upper bound raises a ValidatorException whose message names both
 * fields.
 */
package jeus.tool.webadmin.validator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;
import org.apache.tapestry.web.WebRequest;

public class FieldMinMaxValidator extends NumberValidator {

    /**
     * Optional components holding the lower and upper bound; a null field leaves that side
     * unchecked.
     */
    private IFormComponent _minField;
    private IFormComponent _maxField;

    /**
     * @param minField the minField to set
     */
    public void setMinField(IFormComponent minField) {
        this._minField = minField;
    }

    /**
     * @param maxField the maxField to set
     */
    public void setMaxField(IFormComponent maxField) {
        this._maxField = maxField;
    }

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        super.validate(field, messages, object);
        int num = Integer.parseInt(object.toString());
        // Bounds are read from the raw submitted request parameters, so they are the text entered
        // in those fields in this same submission, not their converted values.
        WebRequest request = field.getPage().getEngine().getInfrastructure().getRequest();

        int minValue = 0;
        int maxValue = 0;
        boolean hasMin = _minField != null;
        boolean hasMax = _maxField != null;

        try {
            if (_minField != null) {
                String minString = request.getParameterValue(_minField.getId());
                // An absent or empty bound skips its check. It also turns off
                // the equal-bounds check below.
                if (minString == null || minString.length() <= 0) {
                    hasMin = false;
                } else {
                    minValue = Integer.parseInt(minString);
                    if (num < minValue) {
                        throw new ValidatorException(buildMessage(messages, "%common.exception.0004",
                                null, new Object[]{field.getDisplayName(), _minField.getDisplayName()}));
                    }
                }
            }

            if (_maxField != null) {
                String maxString = request.getParameterValue(_maxField.getId());
                if (maxString == null || maxString.length() <= 0) {
                    hasMax = false;
                } else {
                    maxValue = Integer.parseInt(maxString);
                    // For example, with bounds 10 and 20 a value of 25 passes the lower check and
                    // fails here, while 10 and 20 themselves pass because both comparisons are
                    // strict.
                    if (num > maxValue) {
                        throw new ValidatorException(buildMessage(messages, "%common.exception.0070",
                                null, new Object[]{field.getDisplayName(), _maxField.getDisplayName()}));
                    }
                }
            }

            if (hasMin && hasMax && minValue == maxValue && minValue != num) {
                throw new ValidatorException(buildMessage(messages, "%common.exception.0069",
                        null, new Object[]{minValue}));
            }
        } catch (NumberFormatException nfe) {
        }
    }

}
