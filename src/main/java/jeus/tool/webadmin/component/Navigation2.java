/*
 * Renders a list of NavigationBean entries as li elements, each wrapping an anchor that shows the
 * entry's display string.
 */
package jeus.tool.webadmin.component;

import java.util.List;

import jeus.tool.webadmin.navigation.NavigationBean;

import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.Parameter;

public abstract class Navigation2 extends AbstractComponent
{
	public void renderComponent(IMarkupWriter writer, IRequestCycle cycle)
	{
		List navigations = getSource();
		int size = navigations.size();
		for (int i=0; i<size; i++)
		{
			NavigationBean navigation = (NavigationBean)navigations.get(i);
			
			writer.begin("li");
			writer.begin("a");
			// the last entry is the current location and gets no link
			if (i < size-1)
				writer.attribute("href", navigation.getURL());
			writer.print(navigation.getDisplayString());
			writer.end();
			writer.end();
		}
	}
	
	/**
	 * Required, and every element is cast to NavigationBean; an empty list renders nothing.
	 */
	@Parameter(required=true)
	public abstract List getSource();
}
