/*
 * Reports a pass-or-fail result for one database configuration.
 */
package jeus.tool.webadmin.jdbc;

import jeus.xml.binding.jeusDD.DatabaseType;

public interface IDatasourceTester
{
	public boolean test(DatabaseType dt);
}
