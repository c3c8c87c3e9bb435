/* Stand-in for the host application server's API: collection helpers. */
package jeus.util.concurrent50;

import java.util.Set;

public class Collections {
    public static <T> Set<T> synchronizedSet(Set<T> set) {
        return java.util.Collections.synchronizedSet(set);
    }
}
