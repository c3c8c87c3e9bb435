/*
 * Holds one datasource specification: identifying fields set through setters, plus a name-keyed
 * table of property specifications. The XML reader fills it, and the registry reads its dbms,
 * vendor and property constraint values to index it.
 */
package jeus.tool.webadmin.jdbc;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class DefaultDatasourceSpecification implements IDatasourceSpecification
{
	private String id;
	private String label;
	private Class tester;
	private String testQuery;
	private String vendor;
	private String dbms;
	
	
	/**
	 * Declared as HashMap but built as LinkedHashMap, so property names come back in the order
	 * they were first added.
	 */
	private HashMap<String,PropertySpecification> propertyMap = new LinkedHashMap<String,PropertySpecification>();

	public String getDbms()
	{
		return dbms;
	}
	public void setDbms(String dbms)
	{
		this.dbms=dbms;
	}
	/**
	 * Keyed by the spec's name: a later spec with the same name replaces the earlier one but keeps
	 * its place in iteration order.
	 */
	public void addPropertySpecification(PropertySpecification spec)
	{
		propertyMap.put(spec.getName(),spec);
	}
	
	public void setId(String id)
	{
		this.id=id;
	}
	
	public void setLabel(String label)
	{
		this.label=label;
	}
	
	public void setTester(Class tester)
	{
		this.tester=tester;
	}
	public void setTestQuery(String testQuery)
	{
		this.testQuery=testQuery;
	}
	
	public void setVendor(String vendor)
	{
		this.vendor=vendor;
	}
	
	public String getId()
	{
		return id;
	}
	public String getLabel()
	{
		return label;
	}
	
	public Class getTester()
	{
		return tester;
	}
	
	public String getTestQuery()
	{
		return testQuery;
	}
	
	public String getVendor()
	{
		return vendor;
	}
	
	/**
	 * The array follows the map's insertion order.
	 */
	public String[] getPropertyNames()
	{
		Set<String> keySet = propertyMap.keySet();
		String[] names = new String[keySet.size()];
		return keySet.toArray(names);
	}
	
	public PropertySpecification getPropertySpecification(String elementName)
	{
		return propertyMap.get(elementName);
	}
}
