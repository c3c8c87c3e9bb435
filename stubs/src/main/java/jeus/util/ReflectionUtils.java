/* Stand-in for the host application server's API: reflection helpers. */
package jeus.util;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Invokes the public method of that name taking as many arguments as given (null means none).
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == count) {
                return methods[i].invoke(target, args == null ? new Object[0] : args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }
}
