/* Stand-in for the host application server's API: shared JAXB contexts of the descriptor bindings. */
package jeus.xml.binding.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Builds a JAXB context once per context path and class loader and hands out the same one afterwards.
 */
public class JAXBContextFactory {
    private static final Map<ClassLoader, Map<String, JAXBContext>> contexts =
        new ConcurrentHashMap<ClassLoader, Map<String, JAXBContext>>();

    public static JAXBContext getContext(String contextPath, ClassLoader loader) throws JAXBException {
        Map<String, JAXBContext> byPath = contexts.get(loader);
        if (byPath == null) {
            byPath = new ConcurrentHashMap<String, JAXBContext>();
            contexts.put(loader, byPath);
        }
        JAXBContext context = byPath.get(contextPath);
        if (context == null) {
            synchronized (byPath) {
                context = byPath.get(contextPath);
                if (context == null) {
                    context = JAXBContext.newInstance(contextPath, loader);
                    byPath.put(contextPath, context);
                }
            }
        }
        return context;
    }
}
