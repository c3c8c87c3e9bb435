package jeus.tool.webadmin.nimodel;

import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.management.JMXUtility;
import jeus.tool.webadmin.xml.IJAXBSource;

/**
 * Hepler to get node name of EJB Module node
 * J2EEServer 하위의 EJBModule의 경우, 같은 이름의 EJBModule이라고 해도 그 NodeName은 서로달라야 한다.
 * 이 클래스는 J2EEServer를 파라미터로 받아서 해당 노드의 ObjectName에 EJBEgnine 속성을 넣어주는 역할을 한다.
 *
 */
public class EJBModuleHelper implements INodeNameHelper {

	/**
	 * @param J2EEServer node인 params의 ObjectName에 EJBEngine 속성을 추가해서 반환한다.
	 */
	public ObjectName getNodeName(ObjectName params,
			MBeanServerConnection mConn, IJAXBSource jaxbSource)
			throws Exception {
		// The engine is found from the J2EEServer key of params. Its name property becomes the
		// EJBEngine key, so same-named modules under different servers get different node names.
		String name = JMXUtility.queryEJBEngine(mConn,
				params.getKeyProperty("J2EEServer")).getKeyProperty("name");
		Hashtable<String, String> props = params.getKeyPropertyList();
		props.put("EJBEngine", name);

		return new ObjectName(params.getDomain(), props);
	}

}
