package jeus.tool.webadmin.hivemind;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jeus.tool.webadmin.Settings;

/**
 * The configuration lock, one per application ("lock" state object) and shared by all users. One
 * visit at a time holds it. While a visit holds it, its descriptor changes are only staged here,
 * keyed by "node:path" with the value {xml, instance}, until ActivateChanges sends them to the
 * nodes. Callers synchronize on the lock to make a check and the following change one step.
 */
public class Lock {

    /**
     * The holding visit, compared by identity. Null while nobody holds the lock.
     */
    private WebadminVisit owner;

    private String username;

    private final Map<String, Object[]> changes = new HashMap<String, Object[]>();

    /**
     * Throws LockException when the visit works under the lock (both its settings and the visit
     * use it) but the lock is no longer held by this visit, e.g. another user took it by force.
     */
    public static void checkLock(Settings settings, WebadminVisit visit, Lock lock) {
        if (settings.isUseLock() && visit.isUseLock() && !lock.checkLock(visit)) {
            throw new LockException("the configuration lock is held by " + lock.getUsername());
        }
    }

    /**
     * @return true when the given visit holds the lock
     */
    public synchronized boolean checkLock(WebadminVisit visit) {
        return owner != null && owner == visit;
    }

    /**
     * @return true when any visit holds the lock
     */
    public synchronized boolean hasLock() {
        return owner != null;
    }

    /**
     * Makes the visit the holder, replacing any other holder. Changes staged so far stay and pass
     * to the new holder.
     */
    public synchronized void takeLock(WebadminVisit visit) {
        owner = visit;
        username = visit.getUserName();
    }

    /**
     * Frees the lock and drops every staged change.
     */
    public synchronized void release() {
        owner = null;
        username = null;
        changes.clear();
    }

    /**
     * @return the user name of the holder, null while nobody holds the lock
     */
    public synchronized String getUsername() {
        return username;
    }

    /**
     * @return the staged {xml, instance} of the key, null when nothing is staged for it
     */
    public synchronized Object[] get(String key) {
        return changes.get(key);
    }

    public synchronized void put(String key, Object[] xmlAndInstance) {
        changes.put(key, xmlAndInstance);
    }

    /**
     * @return the removed {xml, instance}, null when nothing was staged for the key
     */
    public synchronized Object[] remove(String key) {
        return changes.remove(key);
    }

    /**
     * @return a read-only view of all staged changes by key
     */
    public synchronized Map<String, Object[]> getAll() {
        return Collections.unmodifiableMap(changes);
    }
}
