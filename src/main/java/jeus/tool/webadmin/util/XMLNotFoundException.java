package jeus.tool.webadmin.util;

/**
 * Runtime exception if there is no definition of the specified node to be spec'd
 */
public class XMLNotFoundException extends WebAdminException {

    static {
        // Adds this class's name to the inherited FamilyLine set. The superclass is initialized
        // first, so its own name is already present.
        FamilyLine.add(XMLNotFoundException.class.getName());
    }

    /**
     * Constructs a XMLNotFoundException with the specified detail message.
     *
     * @param msg the detail message
     */
    public XMLNotFoundException(String msg) {
        super(msg);
    }

    /**
     * Constructs a XMLNotFoundException with the specified detail message and nested Throwable.
     *
     * @param msg   the detail message
     * @param cause the nested Throwable
     */
    public XMLNotFoundException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Constructs a XMLNotFoundException with the nested Throwable.
     *
     * @param cause Throwable
     */
    public XMLNotFoundException(Throwable cause) {
        super(cause);
    }

}
