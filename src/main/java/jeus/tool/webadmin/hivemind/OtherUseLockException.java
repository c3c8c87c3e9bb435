package jeus.tool.webadmin.hivemind;

/**
 * Thrown when a change is staged while another visit holds the configuration lock.
 */
public class OtherUseLockException extends LockException {

    static {
        FamilyLine.add(OtherUseLockException.class.getName());
    }

    public OtherUseLockException() {
        super("the configuration lock is held by another user");
    }
}
