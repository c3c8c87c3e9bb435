package jeus.tool.webadmin.component.table;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.tapestry.contrib.table.model.ITableModel;
import org.apache.tapestry.contrib.table.model.ITableSessionStateManager;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;

/**
 * Keeps the parameters and the paging/sorting state of a ParameterBasedTableModel in the
 * session; the rows and columns are read again on each request.
 * <p>
 * The stored state is reused while it was stored for the same parameters and the owner has not
 * changed them (changed == false). Otherwise the table starts again on its first page, with the
 * given page size.
 */
public class ParameterBasedTableSessionStateManager implements ITableSessionStateManager {
	private IParameterBasedDataModel dataModel;
	private IParameterBasedColumnModel columnModel;
	private Object[] parameters;
	private IParameterChangeListener listener;
	private int pageSize;
	private boolean changed;

	public ParameterBasedTableSessionStateManager(IParameterBasedDataModel dataModel,
			IParameterBasedColumnModel columnModel, Object[] parameters,
			IParameterChangeListener listener, int pageSize, boolean changed) {
		this.dataModel = dataModel;
		this.columnModel = columnModel;
		this.parameters = parameters;
		this.listener = listener;
		this.pageSize = pageSize;
		this.changed = changed;
	}

	/**
	 * @return {parameters, SimpleTableState}
	 */
	public Serializable getSessionState(ITableModel model) {
		ParameterBasedTableModel tableModel = (ParameterBasedTableModel) model;
		return new Object[] { tableModel.getParameters(), tableModel.getState() };
	}

	public ITableModel recreateTableModel(Serializable sessionState) {
		SimpleTableState state = null;

		if (!changed && sessionState != null) {
			Object[] stored = (Object[]) sessionState;
			if (Arrays.equals((Object[]) stored[0], parameters)) {
				state = (SimpleTableState) stored[1];
			}
		}

		if (state == null) {
			state = new SimpleTableState();
			state.getPagingState().setPageSize(pageSize);
		}

		// The owner already holds these parameters; telling it again while the page renders would
		// change its persistent properties too late, so no listener here.
		return new ParameterBasedTableModel(dataModel, columnModel, parameters, null, state);
	}
}
