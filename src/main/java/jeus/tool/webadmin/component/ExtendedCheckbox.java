/*
 * Tapestry component that supplies the label, description and element-documentation link for a
 * field bound to an element of an XML binding object. An explicit label or description parameter
 * wins. Otherwise both are looked up from the XSD resources under jeus/tool/webadmin/resource/xsd/
 * for the parent element and element name in the page's locale, and the label falls back to the
 * element name. The documentation link is built from the binding's root name and element id, then
 * cached until the page is detached.
 */
package jeus.tool.webadmin.component;

import jeus.tool.resource.xsd.ElementDocumentUtil;
import jeus.tool.resource.xsd.XMLSchemaResourceSource;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.util.JeusBinding;
import jeus.xml.binding.util.JeusBindingInterface;

import org.apache.tapestry.BaseComponent;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.annotations.Parameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

public abstract class ExtendedCheckbox extends BaseComponent implements
		PageDetachListener {

	private String elemdocHref;

	/**
	 * @see PageDetachListener#pageDetached(PageEvent)
	 */
	public void pageDetached(PageEvent event) {
		// Reset on detach so a pooled page does not reuse a link built for another element.
		elemdocHref = null;
	}

	@InjectState("XMLSchemaResourceSource")
	public abstract XMLSchemaResourceSource getXMLSchemaResourceSource();

	/*
	 * The label of field.
	 */
	@Parameter(name = "label")
	public abstract String getLabelbinding();

	/*
	 * The description of field.
	 */
	@Parameter(name = "description")
	public abstract String getDescriptionbinding();

	@InjectObject("engine-service:external")
	public abstract IEngineService getExternalService();

	public String getLabel() {
		String label = getLabelbinding();

		// Only consults the schema resources when no label parameter is bound and both element
		// parameters are present.
		if (label == null) {
			Object parentElement = getParentElement();
			String elementName = getElementName();

			if (parentElement != null && elementName != null) {
				XMLSchemaResourceSource xsrSource = getXMLSchemaResourceSource();
				label = ElementDocumentUtil.getLabel(
						"jeus/tool/webadmin/resource/xsd/", xsrSource,
						parentElement, elementName, getPage().getLocale());
			}
		}

		// When neither the parameter nor the schema gives a label, the element name is shown,
		// which may itself be null.
		if (label == null) {
			label = getElementName();
		}

		return label;
	}

	public String getDescription() {
		String description = getDescriptionbinding();

		if (description == null) {
			Object parentElement = getParentElement();
			String elementName = getElementName();

			if (elementName != null && parentElement != null) {
				XMLSchemaResourceSource xsrSource = getXMLSchemaResourceSource();
				description = ElementDocumentUtil.getDescription(
						"jeus/tool/webadmin/resource/xsd/", xsrSource,
						parentElement, elementName, getPage().getLocale());
			}
		}

		// Unlike the label, there is no fallback, so this may return null.
		return description;
	}

	public String getElemdocHref() {
		// Returns the link cached earlier in this render without calling the bindings again.
		if (elemdocHref != null) {
			return elemdocHref;
		}

		Object parentElement = getParentElement();
		String elementName = getElementName();

		if (parentElement != null && elementName != null) {
			String root = null;
			String id = null;

			// Both binding types are tried; any other parent type leaves root and id null, so no
			// link is built.
			if (parentElement instanceof JeusBindingInterface) {
				JeusBindingInterface binding = (JeusBindingInterface) parentElement;
				root = binding.getRootName(null);
				id = binding.getElementId(elementName);
			} else if(parentElement instanceof JeusBinding) {
				JeusBinding binding = (jeus.xml.binding.util.JeusBinding) parentElement;
				root = binding.getRootName(null);
				id = binding.getElementId(elementName);				
			}

			// The cache is still null at this point, so null is returned and the lookup is
			// repeated on the next call.
			if (root == null || id == null) {
				return elemdocHref;
			}

			// Links to the external Etc_ElementDocument page with the root name and element id as
			// its two parameters.
			elemdocHref = WebUtils.createExternalLink(getExternalService(),
					"Etc_ElementDocument", new String[] { root, id }).getURL();
		}

		return elemdocHref;
	}

	@Parameter
	public abstract Object getParentElement();

	/*
	 * The name of element.
	 */
	@Parameter
	public abstract String getElementName();
}
