/* Stand-in for the host application server's API: finds the documentation of a descriptor element. */
package jeus.tool.resource.xsd;

import java.util.Locale;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBindingInterface;

/**
 * The element is looked up in the schema "jeus-system" (which includes the others) by the parent
 * binding's element id of the property (JeusBindingInterface.getElementId), else by the name
 * under the schema type of the parent's binding class (its @XmlType name, else its @XmlRootElement name).
 */
public class ElementDocumentUtil {
    private static final String SCHEMA = "jeus-system";

    /** Never null: an element without documentation gives a document with no label and no description. */
    public static ElementDocument getElementDocument(String baseLocation, XMLSchemaResourceSource source, Object parentElement,
            String elementName, Locale locale) {
        XMLSchemaResource docs = source.getXMLSchemaResource(baseLocation, SCHEMA, locale);
        Class<?> type = parentElement.getClass();
        XmlType xmlType = type.getAnnotation(XmlType.class);
        XmlRootElement root = type.getAnnotation(XmlRootElement.class);
        ElementDocument doc = null;
        if (parentElement instanceof JeusBindingInterface) {
            // the element named by the binding's property, as the documentation links name it
            doc = docs.getElementDocument(((JeusBindingInterface) parentElement).getElementId(elementName));
        }
        if (doc == null && xmlType != null) doc = docs.getElementDocument(xmlType.name() + "/" + elementName);
        if (doc == null && root != null) doc = docs.getElementDocument(root.name() + "/" + elementName);
        return doc != null ? doc : new ElementDocument(null, null);
    }

    public static String getLabel(String baseLocation, XMLSchemaResourceSource source, Object parentElement, String elementName,
            Locale locale) {
        return getElementDocument(baseLocation, source, parentElement, elementName, locale).getLabel();
    }

    public static String getDescription(String baseLocation, XMLSchemaResourceSource source, Object parentElement, String elementName,
            Locale locale) {
        return getElementDocument(baseLocation, source, parentElement, elementName, locale).getDescription();
    }
}
