/*
 * Holds one MQ resource specification: plain identifying attributes plus a table of property
 * specifications keyed by property name. The XML loader fills it through the setters and
 * `addPropertySpecification`, and readers then look properties up by name or list their names.
 */
package jeus.tool.webadmin.mq;

import java.util.Hashtable;
import java.util.Set;

public class DefaultMQResourceSpecification implements IMQResourceSpecification {

	private String id;
	private String label;
	private Class tester;
	private String testQuery;
	private String vendor;
	private String mq;
	/**
	 * Keyed by `PropertySpecification.getName()`. As a `Hashtable`, it rejects a null name or spec
	 * with a `NullPointerException`.
	 */
	private Hashtable<String, PropertySpecification> propertyMap = new Hashtable<String, PropertySpecification>();

	public String getMq() {
		return mq;
	}

	public void setMq(String mq) {
		this.mq = mq;
	}

	/**
	 * A second spec with the same name replaces the first, so the last one added wins.
	 */
	public void addPropertySpecification(PropertySpecification spec) {
		propertyMap.put(spec.getName(), spec);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTester(Class tester) {
		this.tester = tester;
	}

	public void setTestQuery(String testQuery) {
		this.testQuery = testQuery;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public Class getTester() {
		return tester;
	}

	public String getTestQuery() {
		return testQuery;
	}

	public String getVendor() {
		return vendor;
	}

	/**
	 * Copies the current keys into a new array. The order follows the `Hashtable` and is not the
	 * order in which properties were added.
	 */
	public String[] getPropertyNames() {
		Set<String> keySet = propertyMap.keySet();
		String[] names = new String[keySet.size()];
		return keySet.toArray(names);
	}

	public PropertySpecification getPropertySpecification(String elementName) {
		return (PropertySpecification) propertyMap.get(elementName);
	}

}
