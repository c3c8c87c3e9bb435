/*
 * Limits a numeric form value to the span between two other submitted fields, the upper bound
 * minus the lower one. Both bound components must be set, or only the inherited number check runs.
 * Their raw request parameters are parsed as ints, and an absent or empty one counts as zero.
 */
package jeus.tool.webadmin.validator;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;
import org.apache.tapestry.web.WebRequest;

public class StepValidator extends NumberValidator {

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

        if (_minField == null || _maxField == null) {
            return;
        }

        int num = Integer.parseInt(object.toString());
        WebRequest request = field.getPage().getEngine().getInfrastructure().getRequest();

        int minValue = 0;
        int maxValue = 0;

        try {
            String minString = request.getParameterValue(_minField.getId());
            if (minString != null && minString.length() > 0) {
                minValue = Integer.parseInt(minString);
            }

            String maxString = request.getParameterValue(_maxField.getId());
            if (maxString != null && maxString.length() > 0) {
                maxValue = Integer.parseInt(maxString);
            }

            // For example, bounds 5 and 20 give 15, so a value of 16 is rejected and 15 accepted.
            // With the upper bound empty, 0 - 5 = -5, so no limit applies; a span of zero or below
            // never rejects.
            int maxStep = maxValue - minValue;

            if (maxStep > 0 && num > maxStep) {
                throw new ValidatorException(buildMessage(messages, "%common.exception.0075",
                        null, new Object[]{field.getDisplayName(), _minField.getDisplayName(),
                        _maxField.getDisplayName()}));
            }
        } catch (NumberFormatException nfe) {
        }
    }

}
