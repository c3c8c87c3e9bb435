/* Stand-in for the host application server's API: a kind of descriptor file. */
package jeus.service.descriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.annotation.XmlSchema;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DescriptorFile {
    /**
     * A descriptor written without namespace (the old DTD form) moved into the namespace of its
     * binding classes: jeus.xml.binding.jeusDD for a root element named jeus-*, else
     * jeus.xml.binding.j2ee. Null when that package declares no namespace.
     */
    public InputStream getSchemaBasedStream(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        Element root = doc.getDocumentElement();
        String name = root.getLocalName();
        String pkg = name.startsWith("jeus-") ? "jeus.xml.binding.jeusDD" : "jeus.xml.binding.j2ee";
        XmlSchema schema = Class.forName(pkg + ".ObjectFactory").getPackage().getAnnotation(XmlSchema.class);
        if (schema == null || schema.namespace().length() == 0) {
            return null;
        }
        for (Node child = doc.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.DOCUMENT_TYPE_NODE) {
                doc.removeChild(child);
                break;
            }
        }
        rename(doc, doc.getDocumentElement(), schema.namespace());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static void rename(Document doc, Element element, String namespace) {
        Element renamed = element.getNamespaceURI() == null ? (Element) doc.renameNode(element, namespace, element.getLocalName()) : element;
        java.util.List<Element> children = new java.util.ArrayList<Element>();
        for (Node child = renamed.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) children.add((Element) child);
        }
        for (Element child : children) rename(doc, child, namespace);
    }
}
