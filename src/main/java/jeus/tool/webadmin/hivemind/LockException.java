package jeus.tool.webadmin.hivemind;

import jeus.tool.webadmin.util.WebAdminException;

/**
 * Runtime exception thrown when the configuration lock that a visit works under is held by another
 * visit. Pages send the user to the LockException page when they catch it.
 */
public class LockException extends WebAdminException {

    static {
        // Registered as a family member, so the Exception page shows only its message.
        FamilyLine.add(LockException.class.getName());
    }

    /**
     * Constructs a LockException with the specified detail message.
     *
     * @param msg the detail message
     */
    public LockException(String msg) {
        super(msg);
    }
}
