package jeus.tool.webadmin.nimodel;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.xml.IJAXBSource;

/**
 * node의 hide 기준으로 필요한 인자를 담은 객체<br>
 * 
 * objectName : hide 대상 노드
 * parentName : hide 대상의 부모 노드명
 * msFacade : mbeanserver connection
 * jaxbSource : 부모 노드에 대한 jaxb source
 *
 */
public class HideContext {
	/**
	 * This class only holds values, and every field can be replaced through its setter after
	 * construction.
	 */
	private ObjectName parentName;
	private ObjectName objectName;
	private MBeanServerConnection msFacade;
	private IJAXBSource jaxbSource;
	
	/**
	 * The first name is stored as the parent and the second as the node to hide, the reverse of
	 * the field order, so argument order matters.
	 */
	public HideContext(ObjectName oName, ObjectName nName,
			MBeanServerConnection msFacade, IJAXBSource jb) {
		this.parentName = oName;
		this.objectName = nName;
		this.msFacade = msFacade;
		this.jaxbSource = jb;
	}

	public ObjectName getObjectName() {
		return objectName;
	}

	public void setObjectName(ObjectName objectName) {
		this.objectName = objectName;
	}

	public ObjectName getParentName() {
		return parentName;
	}
	
	public void setParentName(ObjectName parentName) {
		this.parentName = parentName;
	}

	public MBeanServerConnection getMsFacade() {
		return msFacade;
	}

	public void setMsFacade(MBeanServerConnection msFacade) {
		this.msFacade = msFacade;
	}

	public IJAXBSource getJaxbSource() {
		return jaxbSource;
	}
	
	public void setJaxbSource(IJAXBSource jaxbSource) {
		this.jaxbSource = jaxbSource;
	}
	
}
