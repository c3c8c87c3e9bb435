/* Stand-in for the host application server's API: XPath selection on DOM nodes. */
package jeus.xml.util;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface IXPathAPI {
    NodeList selectNodeList(Node contextNode, String xpath) throws TransformerException;
}
