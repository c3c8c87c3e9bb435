/*
 * Rejects a group name that an existing context group in the web container already uses.
 * Validation passes when no container has been set or the container has no groups.
 */
package jeus.tool.webadmin.page.JeusServiceContextGroup;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.WebContainerType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class GroupNameValidator extends JEUSBaseValidator {
    private WebContainerType webContainer;

    public void setWebContainer(WebContainerType webContainer) {
        this.webContainer = webContainer;
    }

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        if (webContainer == null)
            return;

        List cgList = webContainer.getContextGroup();
        if (cgList.isEmpty())
            return;

        Iterator iter = cgList.iterator();
        while (iter.hasNext()) {
            ContextGroupType cg = (ContextGroupType) iter.next();
            // The match is exact and case-sensitive: with "cg1" present, "cg1" is rejected and
            // "CG1" is accepted.
            if (cg.getGroupName().equals(object))
                throw new ValidatorException(buildMessage(messages, "%common.exception.0013", null, new Object[]{object}));
        }
    }
}
