/* Stand-in for the host application server's API: the security domains the current thread works in. */
package jeus.security.base;

import java.util.LinkedList;

public class Domain {
    /** The domain applications use when they name none; a reserved domain like SYSTEM_DOMAIN. */
    public static final String DEFAULT_APPLICATION_DOMAIN_NAME = "DEFAULT_APPLICATION_DOMAIN";

    private static final ThreadLocal<LinkedList<String>> currentDomains = new ThreadLocal<LinkedList<String>>() {
        protected LinkedList<String> initialValue() {
            return new LinkedList<String>();
        }
    };

    /** Enters a domain on this thread; LoginUtil does so on each login. */
    public static void pushCurrentDomain(String domainName) {
        currentDomains.get().addFirst(domainName);
    }

    /** Leaves the last entered domain on this thread, if any. */
    public static void popCurrentDomain() {
        if (!currentDomains.get().isEmpty()) currentDomains.get().removeFirst();
    }

    public static void clearCurrentDomains() {
        currentDomains.get().clear();
    }
}
