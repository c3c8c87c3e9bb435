/*
 * Rejects a container id equal to that of another engine container in the node, once for each
 * container ContainerValidator hands it.
 */
package jeus.tool.webadmin.page.J2EEServer;

import jeus.xml.binding.jeusDD.EngineContainerType;

import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ContainerIdValidator extends ContainerValidator {
    @Override
    protected void validate(EngineContainerType container, String input,
            ValidationMessages messages) throws ValidatorException {
        Integer id = container.getId();
        // Leading zeros are ignored: input "007" equals an id of 7.
        if (id != null && id.equals(Integer.valueOf(input))) {
            throw new ValidatorException
            (buildMessage(messages,
                            "%common.exception.0002",
                            null,
                            new Object[] { input }));
        }
    }
}
