/* Stand-in for the host application server's API: helpers of deployment commands. */
package jeus.deploy.command;

import java.util.Hashtable;

import javax.enterprise.deploy.shared.ModuleType;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class CommandUtils {
    private static final Object[][] TYPES = { { "J2EEApplication", ModuleType.EAR }, { "EJBModule", ModuleType.EJB },
            { "WebModule", ModuleType.WAR }, { "ResourceAdapterModule", ModuleType.RAR }, { "AppClientModule", ModuleType.CAR } };

    /** The module type of a module's ObjectName (its j2eeType), or null. */
    public static ModuleType whatType(ObjectName moduleName) {
        String j2eeType = moduleName.getKeyProperty("j2eeType");
        for (Object[] t : TYPES) if (t[0].equals(j2eeType)) return (ModuleType) t[1];
        return null;
    }

    /**
     * The ObjectName of a module deployed on a container: the container's JMXManager and
     * JeusManager keys, J2EEServer=container, the type's j2eeType and the name; a module outside
     * an EAR also J2EEApplication=null.
     */
    public static ObjectName getModuleObjectName(ObjectName j2eeServerName, ModuleType type, String name) throws MalformedObjectNameException {
        Hashtable<String, String> keys = new Hashtable<String, String>();
        keys.put("JMXManager", j2eeServerName.getKeyProperty("JMXManager"));
        keys.put("JeusManager", j2eeServerName.getKeyProperty("JeusManager"));
        keys.put("J2EEServer", j2eeServerName.getKeyProperty("name"));
        for (Object[] t : TYPES) if (t[1].equals(type)) keys.put("j2eeType", (String) t[0]);
        if (!ModuleType.EAR.equals(type)) keys.put("J2EEApplication", "null");
        keys.put("name", name);
        return new ObjectName("JEUS", keys);
    }
}
