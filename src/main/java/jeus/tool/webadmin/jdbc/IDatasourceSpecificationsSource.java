/*
 * Supplies a datasource specification registry, with reset to drop any held copy.
 */
package jeus.tool.webadmin.jdbc;

public interface IDatasourceSpecificationsSource
{
	public IDatasourceSpecifications getDatasourceSpecifications();
	public void reset();
}
