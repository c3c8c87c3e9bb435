/* Stand-in for the host application server's API: the properties of a message kept by a destination, by name. */
package jeus.jms.common.message;

import java.util.LinkedHashMap;

public class MessageProperty extends LinkedHashMap<String, Object> {
}
