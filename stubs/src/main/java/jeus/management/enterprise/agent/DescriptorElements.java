/* Stand-in for the host application server's API: reads the stand-in node's descriptor entries as DOM elements. */
package jeus.management.enterprise.agent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.xml.binding.util.JAXBContextFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Elements are found by local name, in any namespace. */
public class DescriptorElements {
    public static final String NS = "http://www.tmaxsoft.com/xml/ns/jeus";

    public static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    /** The descriptor entry a binding object stands for, as an element of the given name. */
    public static <T> Element toElement(String localName, Class<T> type, T value) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().newDocument();
        Marshaller m = JAXBContextFactory.getContext("jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee",
                JAXBContextFactory.class.getClassLoader()).createMarshaller();
        m.marshal(new JAXBElement<T>(new QName(NS, localName), type, value), doc);
        return doc.getDocumentElement();
    }

    public static List<Element> children(Node parent, String localName) {
        List<Element> list = new ArrayList<Element>();
        if (parent == null) return list;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) list.add((Element) n);
        }
        return list;
    }

    public static Element child(Node parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    public static String text(Node parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }
}
