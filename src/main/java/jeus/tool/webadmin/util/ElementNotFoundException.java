package jeus.tool.webadmin.util;

/**
 * Runtime exception if the descriptor has no element with the name that a page looks for
 */
public class ElementNotFoundException extends WebAdminException {

    static {
        FamilyLine.add(ElementNotFoundException.class.getName());
    }

    /**
     * Constructs an ElementNotFoundException with the specified detail message.
     *
     * @param msg the detail message
     */
    public ElementNotFoundException(String msg) {
        super(msg);
    }
}
