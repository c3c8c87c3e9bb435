/*
 * Read-only view of one datasource specification: its identity, tester class, test query, vendor,
 * dbms and named property constraints.
 */
package jeus.tool.webadmin.jdbc;

public interface IDatasourceSpecification
{
	public String getId();
	public String getLabel();
	public Class getTester();
	public String getTestQuery();
	public String getVendor();
	public String getDbms();
	public String[] getPropertyNames();
	public PropertySpecification getPropertySpecification(String elementName);
}
