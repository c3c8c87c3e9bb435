package jeus.tool.webadmin.component;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IForm;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.NestedMarkupWriter;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.valid.IValidationDelegate;

/**
 * <p>A block element wrapping its body. If the field is a form component,
 * the validation delegate of the enclosing form writes the label suffix
 * for the field after the block.</p>
 */

public abstract class ErrorField extends AbstractComponent {
	/*
	 * The field component.
	 */
	@Parameter
	public abstract IComponent getField();

	/**
	 * {@inheritDoc}
	 */
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		// The body is rendered into a nested writer first. On rewind its form components still
		// process, and on render its output can later be placed inside the div.
		NestedMarkupWriter nestedWriter = writer.getNestedWriter();

		renderBody(nestedWriter, cycle);

		if (cycle.isRewinding()) {
			nestedWriter.close();
			return;
		}

		IComponent field = getField();
		IValidationDelegate delegate = null;

		if (field instanceof IFormComponent) {
			IForm form = TapestryUtils.getForm(cycle, this);

			delegate = form.getDelegate();
		}

		writer.begin("div");
		renderIdAttribute(writer, cycle);

		// Closing the nested writer writes the buffered body here, inside the div.
		nestedWriter.close();

		writer.end();
		writer.println();

		// The label suffix follows the div, and only for fields that are form components.
		if (delegate != null) {
			delegate.writeLabelSuffix((IFormComponent) field, writer, cycle);
		}
		writer.println();

	}
}
