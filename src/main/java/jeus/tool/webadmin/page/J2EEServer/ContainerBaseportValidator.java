/*
 * Rejects a base port that another engine container of the node already uses; ContainerValidator
 * calls this once for each other container.
 */
package jeus.tool.webadmin.page.J2EEServer;

import jeus.xml.binding.jeusDD.EngineContainerType;

import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ContainerBaseportValidator extends ContainerValidator {
    @Override
    protected void validate(EngineContainerType container, String input,
            ValidationMessages messages) throws ValidatorException {
        Integer basePort = container.getBasePort();
        // The input is compared as a number, so "08080" matches a stored base port of 8080.
        if (basePort != null && basePort.equals(new Integer(input))) {
            throw new ValidatorException
            (buildMessage(messages,
                            "%common.exception.0002",
                            null,
                            new Object[] { input }));
        }
    }
}
