/*
 * Supplies the table rows for one task result from the MBean, using the parameters [task, result].
 * getRowCount asks getTotalRowsCount for the total. getCurrentRows asks getRows for one page and
 * HTML-escapes every cell; for error and access log results it also turns line breaks in the first
 * column into br tags. Both methods return zero or no rows on bad parameters or on any failure.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.table.IParameterBasedDataModel;

import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;

public class LogFileDataModel implements IParameterBasedDataModel {
	public static final String ERRORLOG_POSTFIX = "errorlog" ;
	public static final String ACCESSLOG_POSTFIX = "accesslog" ;


	private MBeanServerConnection msFacade ;
	private ObjectName objectName;

	public LogFileDataModel(MBeanServerConnection msFacade, ObjectName objectName) {
        this.msFacade = msFacade ;
		this.objectName = objectName;
	}

	public int getRowCount(Object[] parameters) {
		// Parameters must be exactly [task, result]; a wrong count, a null element or a remote
		// error all give 0.
		if (parameters == null || parameters.length != 2) {
			return 0;
		}

		try {
			String task = parameters[0].toString();
			String result = parameters[1].toString() ;

			Integer total = (Integer) msFacade.invoke(objectName,
					"getTotalRowsCount", new Object[] {task, result},
					new String[] {String.class.getName(), String.class.getName()});

			return total.intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	public Iterator getCurrentRows(Object[] parameters, SimpleTableState tableState) {
		if (parameters == null || parameters.length != 2) {
			return Collections.EMPTY_LIST.iterator();
		}

		try {
			String task = parameters[0].toString();
			String result = parameters[1].toString() ;

			// The table's page index starts at 0 while getRows takes a 1-based page, so the first
			// page is sent as 1.
			int page = tableState.getPagingState().getCurrentPage();
			int pageSize = tableState.getPagingState().getPageSize();

			Object[][] rows = (Object[][]) msFacade.invoke(objectName, "getRows",
					new Object[] { task, result,
							new Integer(pageSize), new Integer(page + 1)},
					new String[] {String.class.getName(), String.class.getName(),
							int.class.getName(), int.class.getName()});

			// Every cell is log text, so it is escaped before the raw renderer writes it.
			for (int i = 0; i < rows.length; ++i)
				for (int j = 0; j < rows[i].length; ++j)
					if (rows[i][j] != null)
						rows[i][j] = escapeHtml(rows[i][j].toString());

			// This runs after escaping, so the added br tags stay markup while any tags inside the
			// log text stay escaped; for example "a\nb" becomes "a<br/>\r\nb<br/>\r\n".
			if (result.endsWith(ERRORLOG_POSTFIX)
					|| result.endsWith(ACCESSLOG_POSTFIX)) {
				for (int i = 0; i < rows.length; ++i) {
					BufferedReader reader = new BufferedReader(new StringReader(
							rows[i][0].toString()));
					String line = null;
					StringBuffer buffer = new StringBuffer();
					while ((line = reader.readLine()) != null) {
						buffer.append(line + "<br/>" + "\r\n");
					}
					rows[i][0] = buffer.toString();
					reader.close();
				}
			}
            return Arrays.asList(rows).iterator();
        } catch (Exception e) {
			return Collections.EMPTY_LIST.iterator();
		}
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities, so a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
