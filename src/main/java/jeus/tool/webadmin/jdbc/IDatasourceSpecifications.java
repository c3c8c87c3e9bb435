/*
 * Read-only registry of datasource specifications, listing dbms names and looking specs up by
 * dbms, id or vendor/type/class-name triple.
 */
package jeus.tool.webadmin.jdbc;

import java.util.List;

public interface IDatasourceSpecifications
{
	String[] getDbmsList();
	List getSpecificationsByDbms(String dbmsName);
	IDatasourceSpecification getSpecification(String id);
	IDatasourceSpecification findSpecification(String vendor,String datasourceType, String className);
}
