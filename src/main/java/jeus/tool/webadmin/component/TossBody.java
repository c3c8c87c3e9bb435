/*
 * Renders the enclosing container's body into a nested writer instead of the page output. It
 * stores that writer in the request cycle under TOSS_BODY_KEY, so other code can emit the body
 * later.
 */
package jeus.tool.webadmin.component;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;

/**
 * Tapestry Component
 * TossBody
 * 
 */
public abstract class TossBody extends AbstractComponent
{
	/**
	 * the key to store the rendered body into the request cycle
	 */
	public static final String TOSS_BODY_KEY = "jeus.tool.webadmin.component.TossBody";
	
	protected void renderComponent(IMarkupWriter writer, IRequestCycle cycle)
	{
		IComponent container = getContainer();
		IMarkupWriter nestedWriter = writer.getNestedWriter();
		try
		{
			container.renderBody(nestedWriter, cycle);
			cycle.setAttribute(TOSS_BODY_KEY, nestedWriter);
		}
		catch (Exception e)
		{
			// Runtime exceptions are rethrown unchanged, and checked exceptions are wrapped in a
			// RuntimeException.
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			throw new RuntimeException(e);
		}
	}
}
