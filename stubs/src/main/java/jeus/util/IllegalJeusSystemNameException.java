/* Stand-in for the host application server's API: a node, container or engine name of the wrong form. */
package jeus.util;

public class IllegalJeusSystemNameException extends Exception {
    public IllegalJeusSystemNameException(String name) {
        super("illegal system name : " + name);
    }
}
