package jeus.tool.webadmin.component.table;

import org.apache.tapestry.contrib.table.model.ITableColumn;
import org.apache.tapestry.contrib.table.model.simple.ITableColumnEvaluator;

/**
 * Reads a column's value as one element of a row that is an Object[].
 */
public class IndexBasedColumnEvaluator implements ITableColumnEvaluator {
	private int index;

	public IndexBasedColumnEvaluator(int index) {
		this.index = index;
	}

	public Object getColumnValue(ITableColumn column, Object row) {
		return ((Object[]) row)[index];
	}
}
