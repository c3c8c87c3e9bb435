package jeus.tool.webadmin.component.table;

import org.apache.tapestry.contrib.table.model.ITableColumnModel;

/**
 * Columns of a table that depend on a set of parameters.
 */
public interface IParameterBasedColumnModel extends ITableColumnModel {

	/**
	 * Sets the parameters and rebuilds the columns for them.
	 */
	public void setParameters(Object[] parameters);
}
