package jeus.tool.webadmin.component;

import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.form.Form;

/**
 * Form of the pages. Besides the field errors kept by its validation delegate, a listener can set
 * a failure on it (an exception or a message, with an optional detail). The failure of a request
 * is rendered before the form tag when the page is rendered.
 */
public abstract class JEUSForm2 extends Form {
	public abstract String getFailMessage();

	public abstract void setFailMessage(String message);

	public abstract String getDetailMessage();

	public abstract void setDetailMessage(String message);

	/**
	 * True when a field of this form recorded a validation error in this request.
	 */
	public boolean hasFieldErrors() {
		return getDelegate().getHasErrors();
	}

	/**
	 * Drops the field errors and the failure, so the page renders without them.
	 */
	public void clearErrors() {
		getDelegate().clearErrors();
		setFailMessage(null);
		setDetailMessage(null);
	}

	/**
	 * The failure message is the exception's message, or the exception itself when it has none.
	 */
	public void setFail(Throwable t) {
		String message = t.getMessage();

		if (message == null) {
			message = t.toString();
		}

		setFailMessage(message);
	}

	public void setFail(String message) {
		setFailMessage(message);
	}

	@Override
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle) {
		String failMessage = getFailMessage();

		if (!cycle.isRewinding() && failMessage != null) {
			writer.begin("div");
			writer.attribute("class", "fail");
			writer.print(failMessage);

			String detailMessage = getDetailMessage();
			if (detailMessage != null) {
				writer.begin("pre");
				writer.attribute("class", "detail");
				writer.print(detailMessage);
				writer.end();
			}

			writer.end();
			writer.println();
		}

		super.renderComponent(writer, cycle);
	}
}
