/*
 * Read-only view of one MQ resource specification. It covers identity, grouping, vendor, an
 * optional tester class and test query, and property specifications looked up by name.
 */
package jeus.tool.webadmin.mq;

public interface IMQResourceSpecification {
	public String getId();
	public String getMq();

	public String getLabel();
	public String getTestQuery();
	public String getVendor();

	public Class getTester();
	public String[] getPropertyNames();

	public PropertySpecification getPropertySpecification(String elementName);
}
