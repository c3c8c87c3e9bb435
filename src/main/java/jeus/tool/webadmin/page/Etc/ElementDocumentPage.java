/*
 * Shows the documentation of one XML schema element. activateExternalPage stores a schema root and
 * an element id from two link parameters. getElemdoc loads the schema resource for that root in
 * the engine's locale and returns the element's document. pageDetached clears both values.
 */
package jeus.tool.webadmin.page.Etc;

import jeus.tool.resource.xsd.ElementDocument;
import jeus.tool.resource.xsd.XMLSchemaResourceSource;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.html.BasePage;

@SuppressWarnings("unchecked")
public abstract class ElementDocumentPage extends BasePage implements IExternalPage, PageDetachListener {

	
	private String root;
	private String id;
	
	@InjectState("XMLSchemaResourceSource")
    public abstract XMLSchemaResourceSource getXSRSource();
	public void pageDetached(PageEvent event) {
		root = null;
		id = null;
	}

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		// With any other count, root and id stay null for this request.
		if (parameters == null || parameters.length != 2) {
			return;
		}
		root = parameters[0].toString();
		id = parameters[1].toString();
	}

	public ElementDocument getElemdoc() {
		return getXSRSource().getXMLSchemaResource(root, getEngine().getLocale()).getElementDocument(id);
	}

}
