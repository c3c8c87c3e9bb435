package jeus.tool.webadmin.util;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is the runtime exception using in JWA. <p/> The WebAdminException can be used after catching the exeception
 * when delivering it to the others(maybe to the FrameWork layer).
 */
public class WebAdminException extends RuntimeException {

    //for family line of this class
    public final static Set<String> FamilyLine = new HashSet<String>();

    static {
        // Holds class names of this hierarchy. Each subclass adds its own name in its static
        // initializer, so a name appears once that class is initialized.
        FamilyLine.add(WebAdminException.class.getName());
    }

    /**
     * Constructs a WebAdminException with the specified detail message.
     *
     * @param msg the detail message
     */
    public WebAdminException(String msg) {
        super(msg);
    }

    /**
     * Constructs a WebAdminException with the specified detail message and nested Throwable.
     *
     * @param msg   the detail message
     * @param cause the nested Throwable
     */
    public WebAdminException(String msg, Throwable cause) {
        // The cause is kept as the nested Throwable, so its stack trace is reported with this one.
        super(msg, cause);
    }

    /**
     * Constructs a WebAdminException with the nested Throwable.
     *
     * @param cause Throwable
     */
    public WebAdminException(Throwable cause) {
        super(cause);
    }
}
