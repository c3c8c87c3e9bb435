/*
 * Builds the ObjectName for a JMS resource under the node named by params, or returns null when no
 * "jms" engine is configured. The jms engine's ObjectName is derived from params and the
 * configured engine name, and its "name" key property becomes the new "JMSResource" key.
 */
package jeus.tool.webadmin.nimodel;

import java.util.HashMap;
import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.util.EngineUtils;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.xml.IJAXBSource;

/**
 *
 * JMSResource MBean의 ObjectName을 구하기 위한 Helper 클래스<br>
 * 
 */
public class JMSResourceHelper implements INodeNameHelper {

	public ObjectName getNodeName(ObjectName params,
			MBeanServerConnection mConn, IJAXBSource jaxbSource)
			throws Exception {
		
		HashMap engines = EngineUtils.getEngines(params, jaxbSource);
		if(engines.containsKey("jms")){
			ObjectName oName = JMXUtils.getEngineName(params, "jms", (String) engines.get("jms"));
			String domain = "JEUS";
			// The "JEUS" domain is used only when the engine MBean is registered on the
			// connection; otherwise the name is built in the "XML" domain.
			if(!JMXUtils.exists(mConn, oName))
				domain = "XML"; 			
			Hashtable props = params.getKeyPropertyList();
			props.put("JMSResource", oName.getKeyProperty("name"));
			ObjectName jmsResourceName = new ObjectName(domain, props);
			return jmsResourceName;
		}
		return null;
	}

}
