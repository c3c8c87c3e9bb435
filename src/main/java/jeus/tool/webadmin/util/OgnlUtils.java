package jeus.tool.webadmin.util;

import java.util.Hashtable;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;

/**
 * Reads and writes values of objects, mostly JAXB instances, through OGNL expressions such as
 * "threadPool.threadStateNotify" or "setValidDay(null)". Parsed expressions are cached by their
 * text. Failures are thrown unchecked as WebAdminException.
 */
public class OgnlUtils {

    private static final Map<String, Object> expressions = new Hashtable<String, Object>();

    /**
     * Evaluates the expression against the root object.
     *
     * @param expression OGNL expression
     * @param root object the expression starts from
     * @return the value of the expression
     */
    public static Object get(String expression, Object root) {
        try {
            return Ognl.getValue(parse(expression), root);
        } catch (OgnlException e) {
            throw new WebAdminException(expression, e);
        }
    }

    /**
     * Sets the value at the expression, e.g. the property "key" of the root object.
     *
     * @param expression OGNL expression
     * @param root object the expression starts from
     * @param value the value to set
     */
    public static void set(String expression, Object root, Object value) {
        try {
            Ognl.setValue(parse(expression), root, value);
        } catch (OgnlException e) {
            throw new WebAdminException(expression, e);
        }
    }

    private static Object parse(String expression) throws OgnlException {
        Object tree = expressions.get(expression);
        if (tree == null) {
            tree = Ognl.parseExpression(expression);
            expressions.put(expression, tree);
        }
        return tree;
    }
}
