/* Stand-in for the host application server's API: the documentation of a descriptor schema, by element. */
package jeus.tool.resource.xsd;

import java.util.Map;

public class XMLSchemaResource {
    private final Map<String, ElementDocument> documents;

    public XMLSchemaResource(Map<String, ElementDocument> documents) {
        this.documents = documents;
    }

    /** The documentation of the element known as "<type>/<element>", or null. */
    public ElementDocument getElementDocument(String id) {
        return documents.get(id);
    }
}
