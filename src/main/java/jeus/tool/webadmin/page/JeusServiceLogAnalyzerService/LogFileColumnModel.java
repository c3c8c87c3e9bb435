/*
 * Supplies the table columns for one task result by asking the MBean's getColumns operation for
 * their names once the parameters arrive. Column i reads position i of each row array through an
 * index-based evaluator, renders with a shared raw renderer source, and is not sortable. Until
 * valid parameters are set, or whenever the lookup fails, the model has no columns.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.table.AbstractParameterBasedColumnModel;
import jeus.tool.webadmin.component.table.IndexBasedColumnEvaluator;

import org.apache.tapestry.contrib.table.model.ITableColumn;
import org.apache.tapestry.contrib.table.model.ITableRendererSource;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableColumn;

public class LogFileColumnModel extends AbstractParameterBasedColumnModel {
    private MBeanServerConnection msFacade;
	private ObjectName objectName;
	private List<SimpleTableColumn> columns;
	private Map<String, SimpleTableColumn> columnsMap;
	private static final ITableRendererSource RAW_VALUE_RENDERER_SOURCE = new LogFileTableRendererSource();

	public LogFileColumnModel(MBeanServerConnection msFacade, ObjectName objectName) {
        this.msFacade = msFacade;
		this.objectName = objectName;
		this.initColumns();
	}

	private void initColumns() {
		// These are immutable empty collections, so getColumnCount returns 0 and getColumn returns
		// null for any name.
		columns = Collections.emptyList();
		columnsMap = Collections.emptyMap();
	}

	public void setParameters(Object[] parameters) {
		super.setParameters(parameters) ;

		// Anything other than exactly two non-null parameters, task and result, clears the
		// columns.
		if (parameters == null || parameters.length != 2
				|| parameters[0] == null || parameters[1] == null) {
			initColumns() ;
			return ;
		}

		try {
			String task = parameters[0].toString();
			String result = parameters[1].toString() ;

			String[] cols = (String[]) msFacade.invoke(objectName, "getColumns",
					new Object[] { task, result },
					new String[] { String.class.getName(), String.class.getName() });

			columns = new ArrayList<SimpleTableColumn>();
			columnsMap = new HashMap<String, SimpleTableColumn>();

			for (int i = 0; i < cols.length; ++i) {
				// The name and the display name are the same string, and the index ties the column
				// to the matching cell of each row from LogFileDataModel.
				SimpleTableColumn column = new SimpleTableColumn(cols[i],
						cols[i], new IndexBasedColumnEvaluator(i), false);

				column.setValueRendererSource(RAW_VALUE_RENDERER_SOURCE);

				columns.add(column);
				// With duplicate names, the list keeps both columns while the map keeps only the
				// later one.
				columnsMap.put(column.getColumnName(), column);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.initColumns();
		}
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ITableColumn getColumn(String columnName) {
		return (ITableColumn) columnsMap.get(columnName);
	}

    public Iterator<SimpleTableColumn> getColumns() {
		return columns.iterator();
	}
}
