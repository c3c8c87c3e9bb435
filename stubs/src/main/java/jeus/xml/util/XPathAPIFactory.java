/* Stand-in for the host application server's API: makes XPath selectors, handed on to javax.xml.xpath. */
package jeus.xml.util;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each selector evaluates expressions as node sets with its own XPath, wrapping expression errors
 * in TransformerException.
 */
public class XPathAPIFactory {
    public static IXPathAPI createXPathAPI() {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        return new IXPathAPI() {
            public NodeList selectNodeList(Node contextNode, String expression) throws TransformerException {
                try {
                    return (NodeList) xpath.evaluate(expression, contextNode, XPathConstants.NODESET);
                } catch (XPathExpressionException e) {
                    throw new TransformerException(e);
                }
            }
        };
    }
}
