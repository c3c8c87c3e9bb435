/* Stand-in for the host application server's API: base class of the descriptor binding objects. */
package jeus.xml.binding.util;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base of every descriptor binding object. It keeps what is not part of the document's elements: the comments read
 * with the element and the element it was read under.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.NONE)
public abstract class JeusBinding implements JeusBindingInterface, java.io.Serializable {
    private static final String DEFAULT = "##default";

    @XmlTransient
    private ArrayList comments = new ArrayList();

    @XmlTransient
    private Object parent;

    @XmlTransient
    private Map<String, Object> infoMap = new HashMap<String, Object>();

    public ArrayList getComments() {
        return comments;
    }

    /**
     * Keeps the comments read with this element (XMLSurgeon keeps the document's comments on its root element).
     */
    public void setComments(ArrayList comments) {
        this.comments = comments == null ? new ArrayList() : comments;
    }

    /**
     * Information kept with this element besides its elements (who hands the element out fills it), never null.
     */
    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    /**
     * Called by the unmarshaller: remembers the element this one was read under.
     */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        this.parent = parent;
    }

    public String getRootName(String defaultName) {
        Object top = this;
        while (top instanceof JeusBinding && ((JeusBinding) top).parent != null) {
            top = ((JeusBinding) top).parent;
        }
        XmlRootElement root = top.getClass().getAnnotation(XmlRootElement.class);
        if (root == null) {
            return defaultName;
        }
        return root.name();
    }

    public String getElementId(String propertyName) {
        XmlType type = getClass().getAnnotation(XmlType.class);
        String typeName = type == null || DEFAULT.equals(type.name()) ? getClass().getSimpleName() : type.name();
        return typeName + "/" + getXmlName(propertyName);
    }

    /**
     * The element or attribute name bound to the property; an unknown property is hyphenated ("exportName" gives
     * "export-name").
     */
    private String getXmlName(String propertyName) {
        for (Class<?> c = getClass(); c != null && c != JeusBinding.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(propertyName);
                XmlElement element = field.getAnnotation(XmlElement.class);
                if (element != null && !DEFAULT.equals(element.name())) {
                    return element.name();
                }
                XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
                if (attribute != null && !DEFAULT.equals(attribute.name())) {
                    return attribute.name();
                }
            } catch (NoSuchFieldException e) {
                // try the super class
            }
        }
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < propertyName.length(); i++) {
            char c = propertyName.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    name.append('-');
                }
                name.append(Character.toLowerCase(c));
            } else {
                name.append(c);
            }
        }
        return name.toString();
    }

    private JAXBContext getContext() throws JAXBException {
        return JAXBContextFactory.getContext(getClass().getPackage().getName(), getClass().getClassLoader());
    }

    @SuppressWarnings("unchecked")
    private Document toDocument(QName name) throws JAXBException {
        DOMResult result = new DOMResult();
        Marshaller marshaller = getContext().createMarshaller();
        marshaller.marshal(new JAXBElement(name, getClass(), this), result);
        return (Document) result.getNode();
    }

    /**
     * A deep copy of this element: the copy is written out and read back, and keeps this element's comments and parent.
     */
    @SuppressWarnings("unchecked")
    public Object cloneType() {
        try {
            Document document = toDocument(new QName("clone"));
            Unmarshaller unmarshaller = getContext().createUnmarshaller();
            JeusBinding copy = (JeusBinding) unmarshaller.unmarshal(document, getClass()).getValue();
            copy.comments = new ArrayList(comments);
            copy.infoMap = new HashMap<String, Object>(infoMap);
            copy.parent = parent;
            return copy;
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes this element under the given name as plain XML, without namespaces. indent is the nesting level of the
     * element; each level is indented by two spaces.
     */
    public void strip(String elementName, int indent, PrintStream out) {
        try {
            Document document = toDocument(new QName(elementName));
            write(document.getDocumentElement(), indent, out);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes this element under its own name to the standard output.
     */
    public void strip() {
        strip(getElementName(), 0, System.out);
    }

    /**
     * This element under its own name as plain XML.
     */
    public String strip2() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes);
        strip(getElementName(), 0, out);
        out.flush();
        return bytes.toString();
    }

    /**
     * The root element name of a root element, else the name of its type without the "Type" ending.
     */
    private String getElementName() {
        XmlRootElement root = getClass().getAnnotation(XmlRootElement.class);
        if (root != null && !DEFAULT.equals(root.name())) {
            return root.name();
        }
        XmlType type = getClass().getAnnotation(XmlType.class);
        String name = type == null || DEFAULT.equals(type.name()) ? getClass().getSimpleName() : type.name();
        return name.endsWith("Type") ? name.substring(0, name.length() - 4) : name;
    }

    private static void write(Element element, int indent, PrintStream out) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            line.append("  ");
        }
        String name = element.getLocalName() == null ? element.getTagName() : element.getLocalName();
        line.append('<').append(name);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String attrName = attr.getName();
            if (attrName.equals("xmlns") || attrName.startsWith("xmlns:")) {
                continue;
            }
            String localName = attr.getLocalName() == null ? attrName : attr.getLocalName();
            line.append(' ').append(localName).append("=\"").append(escape(attr.getValue())).append('"');
        }
        boolean hasChildElement = false;
        StringBuffer text = new StringBuffer();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                hasChildElement = true;
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        if (hasChildElement) {
            out.println(line.append('>'));
            for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    write((Element) child, indent + 1, out);
                }
            }
            StringBuffer end = new StringBuffer();
            for (int i = 0; i < indent; i++) {
                end.append("  ");
            }
            out.println(end.append("</").append(name).append('>'));
        } else if (text.length() > 0) {
            out.println(line.append('>').append(escape(text.toString())).append("</").append(name).append('>'));
        } else {
            out.println(line.append("/>"));
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
