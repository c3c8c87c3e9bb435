/* Stand-in for the host application server's API: reads and writes descriptor documents through JAXB, keeping their comments. */
package jeus.xml.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import jeus.util.ReflectionUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Comments of the document outside its root element are kept in the binding object's comments
 * (getComments/setComments of the binding classes) and written back before the root element.
 * Element order is always the order of the binding classes, so useElementOrdering changes nothing.
 */
public class XMLSurgeon {
    /** The stand-in writes every descriptor in UTF-8. */
    private static final String ENCODING = "UTF-8";

    public static Object operate(Unmarshaller u, InputStream in, boolean keepComments, boolean useElementOrdering) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(in);
        Object instance = u.unmarshal(doc);
        if (instance instanceof JAXBElement) {
            instance = ((JAXBElement) instance).getValue();
        }
        if (keepComments) {
            ArrayList<String> comments = new ArrayList<String>();
            for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.COMMENT_NODE) {
                    comments.add(n.getNodeValue());
                }
            }
            ReflectionUtils.invokeMethod(instance, "setComments", new Object[] { comments });
        }
        return instance;
    }

    public static void leave(Object instance, Marshaller m, OutputStream out, boolean keepComments) throws Exception {
        Writer writer = new OutputStreamWriter(out, getEncoding(instance));
        writer.write("<?xml version=\"1.0\" encoding=\"" + getEncoding(instance) + "\"?>\n");
        if (keepComments) {
            ArrayList comments = (ArrayList) ReflectionUtils.invokeMethod(instance, "getComments", null);
            if (comments != null) {
                for (int i = 0; i < comments.size(); i++) {
                    writer.write("<!--" + comments.get(i) + "-->\n");
                }
            }
        }
        m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        m.marshal(instance, writer);
        writer.write("\n");
        writer.flush();
    }

    public static String getEncoding(Object instance) {
        return ENCODING;
    }
}
