package jeus.tool.webadmin.component.table;

import java.util.Iterator;

import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;

/**
 * Rows of a table that are read for a set of parameters, one page at a time.
 */
public interface IParameterBasedDataModel {

	/**
	 * @return the number of rows for the parameters
	 */
	public int getRowCount(Object[] parameters);

	/**
	 * @return the rows of the page that tableState's paging state names
	 */
	public Iterator getCurrentRows(Object[] parameters, SimpleTableState tableState);
}
