/*
 * Parses XML streams into DOM documents through one shared parser and looks up nodes and their
 * text with XPath expressions. The parse helper locks the parser for the whole parse-and-fetch
 * sequence, and each call sets its features again. The string helpers wrap text as a reader-backed
 * `StreamSource` or as a byte stream so it can be handed to the parser or to a transformer.
 */
package jeus.tool.webadmin.util;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtils {

    /** shared parser, access is synchronized */
    private final static DOMParser domParser = new DOMParser();

    /**
     * Document open
     * 
     * @param input stream holding the XML document
     * @return Document
     * @throws org.xml.sax.SAXException 
     * @throws java.io.IOException 
     */
    public static Document openDocument(InputStream input) throws SAXException, IOException {

        InputSource source = new InputSource(input);
        // Adds code to support UTF-8.
        synchronized (domParser) {
            // Lets the XML declaration name an encoding by its Java charset name. The settings go
            // inside the lock because the parser is shared.
            domParser.setFeature("http://apache.org/xml/features/allow-java-encodings", true);
            // do not resolve external entities
            domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The document is fetched in the same synchronized block as the parse, so another
            // thread's parse cannot replace it before it is returned.
            domParser.parse(source);
            return domParser.getDocument();
        }
    }

    /**
     * getNodeList
     * 
     * @param context Node
     * @param xpath path
     * @return NodeList
     * @throws javax.xml.transform.TransformerException 
     */
    public static NodeList getNodeList(Node context, String xpath) throws TransformerException {
        return XPathAPI.selectNodeList(context, xpath);
    }

    /**
     * getNode 
     * 
     * @param context Node
     * @param nodeName path
     * @return Node
     * @throws javax.xml.transform.TransformerException 
     */
    public static Node getNode(Node context, String nodeName) throws TransformerException {
        // Returns the first node the expression matches, or null when nothing matches.
        return XPathAPI.selectSingleNode(context, nodeName);
    }

    public static String getNodeValue(Node node) {
        // Reads only the first child, so `<a>abc</a>` gives "abc", an empty element gives null,
        // and an element starting with a comment gives the comment text.
        Node valueNode = node.getFirstChild();
        if (valueNode != null) {
            return valueNode.getNodeValue();
        }
        else {
            return null;
        }
    }

    public static String getNodeValue(Node context, String nodeName) throws TransformerException {
        Node node = getNode(context, nodeName);
        // A missing node and an empty one both give null, so callers cannot tell them apart.
        if (node == null) return null;
        return getNodeValue(node);
    }

    public static StreamSource createStreamSource(String str) {
        StringReader reader = new StringReader(str);
        return new StreamSource(reader);
    }

    public static InputStream createInputStream(String str) {
        // Encodes with the platform default charset.
        return new ByteArrayInputStream(str.getBytes());
    }

    public static InputStream createInputStream(String str, String enc) {
        try {
            return new ByteArrayInputStream(str.getBytes(enc));
        }
        catch (UnsupportedEncodingException e) {
            // An unknown encoding name falls back to the platform default charset without any
            // error.
            return createInputStream(str);
        }
    }
}
