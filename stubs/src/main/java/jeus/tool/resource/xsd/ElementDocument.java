/* Stand-in for the host application server's API: the documentation of an element of a descriptor schema. */
package jeus.tool.resource.xsd;

public class ElementDocument {
    private final String label;
    private final String description;

    public ElementDocument(String label, String description) {
        this.label = label;
        this.description = description;
    }

    /** Null when the schema gives no label. */
    public String getLabel() {
        return label;
    }

    /** Null when the schema gives no description. */
    public String getDescription() {
        return description;
    }
}
