/* Stand-in for the host application server's API: reads the documentation of descriptor schemas. */
package jeus.tool.resource.xsd;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A schema is the classpath resource <baseLocation><name>.xsd, with the files it includes or
 * imports (schemaLocation relative to the base). Each element declaration's xs:annotation gives
 * its label (xs:appinfo) and its description (xs:documentation), preferring those whose xml:lang
 * is the locale's language over those without xml:lang. An element is known as
 * "<type>/<element>", type being the name of the enclosing complexType, or of the enclosing element
 * when the type is anonymous.
 */
public class XMLSchemaResourceSource {
    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    private final Map<String, XMLSchemaResource> cache = new HashMap<String, XMLSchemaResource>();
    private String lastBaseLocation;

    /** The documented elements of the schema; none when there is no such schema. */
    public synchronized XMLSchemaResource getXMLSchemaResource(String baseLocation, String name, Locale locale) {
        lastBaseLocation = baseLocation;
        String key = baseLocation + name + "|" + locale;
        XMLSchemaResource resource = cache.get(key);
        if (resource == null) {
            Map<String, ElementDocument> docs = new HashMap<String, ElementDocument>();
            read(baseLocation, name + ".xsd", locale, docs, new java.util.HashSet<String>());
            resource = new XMLSchemaResource(docs);
            cache.put(key, resource);
        }
        return resource;
    }

    /** The schema of that name at the base location last asked for (the empty location before any). */
    public synchronized XMLSchemaResource getXMLSchemaResource(String name, Locale locale) {
        return getXMLSchemaResource(lastBaseLocation == null ? "" : lastBaseLocation, name, locale);
    }

    private void read(String base, String file, Locale locale, Map<String, ElementDocument> docs, java.util.Set<String> seen) {
        if (!seen.add(file)) return;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = XMLSchemaResourceSource.class.getClassLoader();
        URL url = loader.getResource(base + file);
        if (url == null) return;
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            InputStream in = url.openStream();
            try {
                doc = factory.newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return;
        }
        Element root = doc.getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isXs(n, "include") || isXs(n, "import")) {
                String location = ((Element) n).getAttribute("schemaLocation");
                if (location.length() > 0) read(base, location, locale, docs, seen);
            }
        }
        collect(root, null, locale, docs);
    }

    private void collect(Element element, String owner, Locale locale, Map<String, ElementDocument> docs) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element child = (Element) n;
            String childOwner = owner;
            if (isXs(child, "complexType") && child.getAttribute("name").length() > 0) {
                childOwner = child.getAttribute("name");
            } else if (isXs(child, "element") && child.getAttribute("name").length() > 0) {
                if (owner != null) {
                    ElementDocument d = document(child, locale);
                    if (d != null) docs.put(owner + "/" + child.getAttribute("name"), d);
                }
                childOwner = child.getAttribute("name");
            }
            collect(child, childOwner, locale, docs);
        }
    }

    private ElementDocument document(Element element, Locale locale) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (isXs(n, "annotation")) {
                String label = text((Element) n, "appinfo", locale);
                String description = text((Element) n, "documentation", locale);
                return label == null && description == null ? null : new ElementDocument(label, description);
            }
        }
        return null;
    }

    private String text(Element annotation, String name, Locale locale) {
        String plain = null;
        for (Node n = annotation.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!isXs(n, name)) continue;
            String lang = ((Element) n).getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
            if (locale != null && lang.equals(locale.getLanguage())) return n.getTextContent().trim();
            if (lang.length() == 0 && plain == null) plain = n.getTextContent().trim();
        }
        return plain;
    }

    private static boolean isXs(Node n, String localName) {
        return n instanceof Element && XS.equals(n.getNamespaceURI()) && localName.equals(n.getLocalName());
    }
}
