/*
 * Wraps the four `EngineTypeType` values in fixed singletons and maps textual names onto them.
 * Both the short lowercase names and the `...Engine` names resolve to the same instance, so either
 * spelling yields an identical object.
 */
package jeus.tool.webadmin.xml;

import java.util.Hashtable;

import jeus.xml.binding.jeusDD.EngineTypeType;

public class EngineType {
    public static final EngineType EJB = new EngineType(EngineTypeType.EJB);
    public static final EngineType SERVLET = new EngineType(EngineTypeType.SERVLET);
    public static final EngineType JMS = new EngineType(EngineTypeType.JMS);
    public static final EngineType WS = new EngineType(EngineTypeType.WS);

    public static final Hashtable<String, EngineType> engineTypes = new Hashtable<String, EngineType>();
    static {
        engineTypes.put("ejb", EJB);
        engineTypes.put("servlet", SERVLET);
        engineTypes.put("jms", JMS);
        engineTypes.put("ws", WS);

        engineTypes.put("EJBEngine", EJB);
        engineTypes.put("JMSEngine", JMS);
        // "WebEngine" resolves to SERVLET; there is no separate web instance.
        engineTypes.put("WebEngine", SERVLET);
        engineTypes.put("WSEngine", WS);
    }

    private EngineTypeType type;

    private EngineType(EngineTypeType type) {
        this.type = type;
    }

    public EngineTypeType getType() {
        return type;
    }

    /**
     * Lookup is case-sensitive and returns null for an unlisted name; a null name makes
     * `Hashtable.get` throw `NullPointerException`.
     */
    public static EngineType getEngineType(String name) {
        return engineTypes.get(name);
    }
}
