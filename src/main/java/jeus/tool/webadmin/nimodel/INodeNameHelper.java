package jeus.tool.webadmin.nimodel;

import java.io.Serializable;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.xml.IJAXBSource;

/**
 *
 * Parent에서 Child의 NodeName을 알아 낼 수 없는 경우에 사용된다.<br>
 * ex) ResourceName : J2EEApplication/xaException과 같이 J2EEApplication이 포함되는 경우는 동일한 이름이라고 해도 다른 노드를 가리킨다.<br>
 * 멤버변수로 사용되므로(JeusTreeNodeSpec 클래스) Serializable 클래스이다. 구현 Class 명을 지정해 주어야 하며
 * 실제 생성의 과정은 JeusTreeNodeSpec.Spec을 참조하길 바란다.
 *
 */
public interface INodeNameHelper extends Serializable{
	/**
	 * Spec.getHelper builds implementations from a class name, so they need a public no-argument
	 * constructor. They may return null, as JMSResourceHelper does when there is no jms engine.
	 */
	public ObjectName getNodeName(ObjectName params, MBeanServerConnection mConn, IJAXBSource jaxbSource) throws Exception;
}
