/*
 * Registers datasource specifications and indexes each one three ways: by id, by dbms, and by a
 * composite key of vendor, datasource type and class name. Dbms names are kept in first-seen
 * order. findSpecification uses the composite index and falls back to less specific keys when the
 * exact one is absent.
 */
package jeus.tool.webadmin.jdbc;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jeus.tool.webadmin.util.WebAdminException;

public class DefaultDatasourceSpecifications implements IDatasourceSpecifications
{
	private List<String> dbmses = new ArrayList<String>();
	private Hashtable<String, List<IDatasourceSpecification>> specsByDbms = new Hashtable<String, List<IDatasourceSpecification>>();

	private Hashtable<String, IDatasourceSpecification> specs = new Hashtable<String, IDatasourceSpecification>();

	private Hashtable<String, IDatasourceSpecification> specTable = new Hashtable<String, IDatasourceSpecification>();

	private static final String DATA_SOURCE_TYPE = "data-source-type";
	private static final String DATA_SOURCE_CLASS_NAME = "data-source-class-name";
	private static final String DRIVER_CLASS_NAME = "DriverClassName";

	/**
	 * Assumes the spec's vendor is non-null, since vendor.equals below would otherwise throw.
	 */
	public void addDatasourceSpecficiation(IDatasourceSpecification spec)
	{
		String dbms = spec.getDbms();
		if (!dbmses.contains(dbms))
		{
			dbmses.add(dbms);
		}

		specs.put(spec.getId(), spec);

		String vendor = spec.getVendor();
		PropertySpecification specification = spec.getPropertySpecification(DATA_SOURCE_TYPE);
		// A spec without a data-source-type property contributes null as its type.
		String datasourceType = specification == null ? null : spec.getPropertySpecification(DATA_SOURCE_TYPE).getConstraintValue();
		// Specs whose vendor is exactly "others" are keyed by the DriverClassName property instead
		// of data-source-class-name.
		String classNameKey = vendor.equals("others") ? DRIVER_CLASS_NAME : DATA_SOURCE_CLASS_NAME;
		specification = spec.getPropertySpecification(classNameKey);
		String className = specification == null ? null : specification.getConstraintValue();
		// A missing value becomes the text "null" in the key. For example, vendor "x" with no type
		// and no class name gives "x$null$null", the same key the last fallback lookup builds.
		String key = getSpecKey(vendor, datasourceType, className);
		// A later spec with the same key replaces the earlier one in this index, though both stay
		// listed under their dbms.
		specTable.put(key, spec);

		List<IDatasourceSpecification> specList = specsByDbms.get(dbms);
		if (specList == null)
		{
			specList = new ArrayList<IDatasourceSpecification>();
			specsByDbms.put(dbms, specList);
		}
		specList.add(spec);
	}

	private String getSpecKey(String vendor, String datasourceType, String className)
	{
		return vendor + "$" + datasourceType + "$" + className;
	}

	public String[] getDbmsList()
	{
		String[] array = new String[dbmses.size()];
		return dbmses.toArray(array);
	}

	/**
	 * Returns the live stored list, or null for a dbms that was never registered.
	 */
	public List getSpecificationsByDbms(String dbms)
	{
		return specsByDbms.get(dbms);
	}

	public IDatasourceSpecification getSpecification(String id)
	{
		return specs.get(id);
	}

	/**
	 * Tries the exact key first, then drops the class name, then also drops the type. A spec
	 * registered without those properties therefore acts as the default for its vendor, or for its
	 * vendor and type.
	 */
	public IDatasourceSpecification findSpecification(String vendor, String datasourceType, String className)
	{
		String key = getSpecKey(vendor, datasourceType, className);
		IDatasourceSpecification spec = specTable.get(key);
		if (spec != null)
		{
			return spec;
		}

		key = getSpecKey(vendor, datasourceType, null);
		spec = specTable.get(key);
		if (spec != null)
		{
			return spec;
		}

		key = getSpecKey(vendor, null, null);
		spec = specTable.get(key);
		if (spec != null)
		{
			return spec;
		}

		// Reached only when none of the three keys matches.
		throw new WebAdminException("cannot get proper datasource specification, maybe vendor should be 'others' if you use custom datasource. vendor : " + vendor + ", datasource type : " + datasourceType + ", class name : " + className);
	}
}
