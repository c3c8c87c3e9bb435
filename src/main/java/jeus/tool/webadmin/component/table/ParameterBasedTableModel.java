package jeus.tool.webadmin.component.table;

import java.util.Iterator;

import org.apache.tapestry.contrib.table.model.ITableColumnModel;
import org.apache.tapestry.contrib.table.model.ITableModel;
import org.apache.tapestry.contrib.table.model.ITablePagingState;
import org.apache.tapestry.contrib.table.model.ITableSortingState;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;

/**
 * Table model whose columns and rows are read for a set of parameters (for example a task and a
 * result). Only the rows of the current page are read, through the data model. The listener is
 * told the parameters and the state once the model is set up.
 */
public class ParameterBasedTableModel implements ITableModel {
	private IParameterBasedDataModel dataModel;
	private IParameterBasedColumnModel columnModel;
	private Object[] parameters;
	private SimpleTableState state;

	public ParameterBasedTableModel(IParameterBasedDataModel dataModel,
			IParameterBasedColumnModel columnModel, Object[] parameters,
			IParameterChangeListener listener, SimpleTableState state) {
		this.dataModel = dataModel;
		this.columnModel = columnModel;
		this.parameters = parameters;
		this.state = state;

		columnModel.setParameters(parameters);
		if (listener != null) {
			listener.parameterChanged(this);
		}
	}

	public Object[] getParameters() {
		return parameters;
	}

	public SimpleTableState getState() {
		return state;
	}

	public ITableColumnModel getColumnModel() {
		return columnModel;
	}

	public ITableSortingState getSortingState() {
		return state.getSortingState();
	}

	public ITablePagingState getPagingState() {
		return state.getPagingState();
	}

	/**
	 * At least one page, even when there are no rows.
	 */
	public int getPageCount() {
		int pageSize = getPagingState().getPageSize();
		if (pageSize <= 0) {
			return 1;
		}

		int rows = getRowCount();
		if (rows == 0) {
			return 1;
		}
		return (rows - 1) / pageSize + 1;
	}

	public Iterator getCurrentPageRows() {
		return dataModel.getCurrentRows(parameters, state);
	}

	public int getRowCount() {
		return dataModel.getRowCount(parameters);
	}
}
