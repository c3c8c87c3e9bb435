package jeus.tool.webadmin.component;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.valid.IFieldTracking;
import org.apache.tapestry.valid.ValidationDelegate;

/**
 * Validation delegate of JEUSForm2. ErrorField asks it for the label suffix after the field's
 * block; for a field in error that is the error message.
 */
public class JEUSValidationDelegate extends ValidationDelegate {
	@Override
	public void writeLabelSuffix(IFormComponent component, IMarkupWriter writer,
			IRequestCycle cycle) {
		IFieldTracking tracking = getFieldTracking(component);

		if (tracking == null || !tracking.isInError()) {
			return;
		}

		writer.begin("span");
		writer.attribute("class", "error");
		tracking.getErrorRenderer().render(writer, cycle);
		writer.end();
	}
}
