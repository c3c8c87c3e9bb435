/* Stand-in for the host application server's API: logging subjects in and out on the current thread and checking their permissions. */
package jeus.security.util;

import java.security.Permission;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import jeus.security.base.Domain;
import jeus.security.base.Subject;

/**
 * Each thread holds a stack of logged-in subjects; the last one logged in acts. Permissions are
 * granted by the policies of its domain. The code subject (the server's own code) holds every
 * permission.
 */
public class LoginUtil {
    private static final String SYSTEM_DOMAIN = "SYSTEM_DOMAIN";

    private static class LoggedIn {
        String domain;
        Set<String> principals;
        boolean code;
    }

    private static final ThreadLocal<LinkedList<LoggedIn>> subjects = new ThreadLocal<LinkedList<LoggedIn>>() {
        protected LinkedList<LoggedIn> initialValue() {
            return new LinkedList<LoggedIn>();
        }
    };

    /**
     * Checks the subject's user name and password against its domain's accounts.xml and logs it
     * in; a wrong user name or password throws SecurityException.
     */
    public static void loginWithRuntimeException(Subject subject) {
        LoggedIn l = new LoggedIn();
        l.domain = subject.getDomainName();
        try {
            Set<String> principals = new java.util.HashSet<String>(
                    SecurityStore.authenticate(subject.getDomainName(), subject.getUserName(), subject.getPassword()));
            principals.add(subject.getUserName());
            l.principals = principals;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new SecurityException("cannot read the accounts of " + subject.getDomainName(), e);
        }
        push(l);
    }

    public static void loginCodeSubjectWithRuntimeException() {
        LoggedIn l = new LoggedIn();
        l.domain = SYSTEM_DOMAIN;
        l.principals = Collections.emptySet();
        l.code = true;
        push(l);
    }

    private static void push(LoggedIn l) {
        subjects.get().addFirst(l);
        Domain.pushCurrentDomain(l.domain);
    }

    /** Logs out the subject logged in last. */
    public static void logoutWithRuntimeException() {
        if (!subjects.get().isEmpty()) {
            subjects.get().removeFirst();
            Domain.popCurrentDomain();
        }
    }

    public static void logoutAll() {
        while (!subjects.get().isEmpty()) {
            logoutWithRuntimeException();
        }
    }

    /**
     * Throws SecurityException when no subject is logged in on this thread or the acting
     * subject is not granted the permission.
     */
    public static void checkPermissionWithRuntimeException(Permission permission) {
        LoggedIn l = subjects.get().peekFirst();
        if (l == null) {
            throw new SecurityException("no subject logged in: " + permission);
        }
        if (l.code) return;
        boolean granted;
        try {
            granted = SecurityStore.isGranted(l.domain, l.principals, permission);
        } catch (Exception e) {
            throw new SecurityException("cannot read the policies of " + l.domain, e);
        }
        if (!granted) {
            throw new SecurityException("permission denied: " + permission);
        }
    }
}
