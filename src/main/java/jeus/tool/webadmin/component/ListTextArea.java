package jeus.tool.webadmin.component;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.TextArea;
import org.apache.tapestry.valid.ValidatorException;

/**
 * <p>A multi-line text area whose value is whatever its translator parses, so a
 * ListTranslator edits a List with one element per line. Tapestry's TextArea
 * takes only a String from its translator.</p>
 */
public abstract class ListTextArea extends TextArea {

	protected void rewindFormComponent(IMarkupWriter writer, IRequestCycle cycle) {
		String value = cycle.getParameter(getName());
		try {
			Object object = getTranslatedFieldSupport().parse(this, value);
			getValidatableFieldSupport().validate(this, writer, cycle, object);
			setValue(object);
		} catch (ValidatorException e) {
			getForm().getDelegate().record(e);
		}
	}
}
