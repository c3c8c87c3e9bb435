/* Stand-in for the host application server's API: what every descriptor binding object offers besides its elements. */
package jeus.xml.binding.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * Common view of a descriptor binding object.
 */
public interface JeusBindingInterface {

    /**
     * The comments kept with this element when its document was read, never null.
     */
    ArrayList getComments();

    /**
     * The root element name of the descriptor this element belongs to, or defaultName when it is not known.
     */
    String getRootName(String defaultName);

    /**
     * Identifies the child element of this element that the property names, as
     * "<type of this element>/<child element name>".
     */
    String getElementId(String propertyName);

    /**
     * Information kept with this element besides its elements, by name.
     */
    Map<String, Object> getInfoMap();
}
