/*
 * Shows the analysis results of one task as a paged table and lets the user download a result as
 * an Excel file. The task arrives through the external link, and the result is picked from a
 * select list headed by a placeholder. Together they become the [task, result] parameters of the
 * table model and of the session state manager, each of which gets fresh LogFileDataModel and
 * LogFileColumnModel instances. parameterChanged copies parameters and page size back into the
 * page properties. onChangeResult sets the resultChanged flag passed to the state manager, and
 * pageDetached clears it.
 */
package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.server.NodeControllerStub;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.table.IParameterBasedColumnModel;
import jeus.tool.webadmin.component.table.IParameterBasedDataModel;
import jeus.tool.webadmin.component.table.IParameterChangeListener;
import jeus.tool.webadmin.component.table.ParameterBasedTableModel;
import jeus.tool.webadmin.component.table.ParameterBasedTableSessionStateManager;
import jeus.tool.webadmin.hivemind.NodeControl;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.service.DownloadService;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.TaskNotFoundException;
import jeus.tool.webadmin.util.WebAdminException;
import jeus.util.JeusBootstrapPropertyValues;
import jeus.util.properties.JeusPropertyValues;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.contrib.table.model.ITableModel;
import org.apache.tapestry.contrib.table.model.ITableSessionStateManager;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableState;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Log file view.
 *
 */
public abstract class ResultPage extends JEUSBasePage implements IParameterChangeListener,
		PageDetachListener {
	/**
	 * Placeholder option meaning no result is selected.
	 */
	private static final String NO_RESULT = "-- SELECT RESULT --";
	/**
	 * True only within the request in which the user picked a new result, and then handed to
	 * ParameterBasedTableSessionStateManager.
	 */
	private boolean resultChanged;

	public void pageDetached(PageEvent event) {
		resultChanged = false;
	}

	@Override
	protected void registerPageInfo(Object[] params) {
		// nothing to do
	}

    @Override
	protected void checkLock() {
		// nothing to do
	}

	/**
	 * On Line <br>
	 * &nbsp; - params.length == 2
	 * <br>
	 * &nbsp; - params[1] : all category task name
	 *
	 */
	@Override
	public void activateExternalPage(Object[] params, IRequestCycle cycle) {
		super.activateExternalPage(params, cycle);

		// Only a two-element parameter array sets the task; otherwise the task and page size keep
		// their values.
		if (params == null || params.length != 2)
			return;

        String task = params[1].toString();
        setTask(task);
        // Starts at 10, the first option of PAGE_SIZE_MODEL.
        setPageSize(10);
	}

	public IPropertySelectionModel getResultModel() throws Exception {
		List<String> names = new ArrayList<String>();
        // The placeholder is the first option, ahead of the result names returned by the MBean.
        names.add(NO_RESULT);

		String[] results = getResultNames();
		names.addAll(Arrays.asList(results));
		return new GeneralPropertySelectionModel(names);
	}

	public abstract String getTask();

	public abstract void setTask(String task);

	public abstract String getResult();

	public abstract void setResult(String result);

	public abstract int getPageSize();

	public abstract void setPageSize(int pageSize);

	public ITableModel getTableModel() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ObjectName objectName = getObjectName();

		IParameterBasedDataModel dataModel = new LogFileDataModel(msFacade, objectName);
		IParameterBasedColumnModel columnModel = new LogFileColumnModel(
                msFacade, objectName);

		// The current task and result become the table parameters, so the rows and columns shown
		// follow the selection.
		ParameterBasedTableModel tableModel = new ParameterBasedTableModel(
				dataModel, columnModel, new Object[] { getTask(), getResult() },
				this, new SimpleTableState());

		return tableModel;
	}

	public ITableSessionStateManager getTableSessionStateManager() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ObjectName objectName = getObjectName();

		IParameterBasedDataModel dataModel = new LogFileDataModel(msFacade,
				objectName);
		IParameterBasedColumnModel columnModel = new LogFileColumnModel(
                msFacade, objectName);

		// getPageSize supplies the page size, and resultChanged tells the manager that the
		// selection has just changed.
		return new ParameterBasedTableSessionStateManager(dataModel,
				columnModel, new Object[] { getTask(), getResult() }, this,
				getPageSize(), resultChanged);
	}

	private String[] getResultNames() throws TaskNotFoundException {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		String[] results = null ;
		try {
			results = (String[]) msFacade.invoke(getObjectName(),
					"getResultNames", new Object[] { getTask()},
					new String[] { String.class.getName() }) ;
		} catch (Exception e) {
			// Any remote failure, including an unknown task, is reported as a
			// TaskNotFoundException naming the task.
			throw new TaskNotFoundException(getTask() + " Result Not Found.");
		}

		return results;
	}

	public int getTotalRows() {
		try {
			// Null and the placeholder both mean no selection and give 0 without a remote call;
			// remote errors also give 0.
			if (getResult() == null || getResult().equals(NO_RESULT))
				return 0;

			MBeanServerConnection msFacade = getVisit()
					.getMBeanServerConnection();

			Integer result = (Integer) msFacade.invoke(getObjectName(),
					"getTotalRowsCount", new Object[] { getTask(), getResult()},
					new String[]{String.class.getName(), String.class.getName()}) ;

			return result.intValue() ;
		} catch (Exception e) {
			return 0 ;
		}
	}

	private static final GeneralPropertySelectionModel PAGE_SIZE_MODEL;

	static {
		PAGE_SIZE_MODEL = new GeneralPropertySelectionModel();
		PAGE_SIZE_MODEL.addOption("10", new Integer(10));
		PAGE_SIZE_MODEL.addOption("20", new Integer(20));
		PAGE_SIZE_MODEL.addOption("30", new Integer(30));
		PAGE_SIZE_MODEL.addOption("40", new Integer(40));
		PAGE_SIZE_MODEL.addOption("50", new Integer(50));
		// Integer.MAX_VALUE as the page size puts every row on one page. The model is static and
		// shared by all page instances.
		PAGE_SIZE_MODEL.addOption("All", new Integer(Integer.MAX_VALUE));
	}

    public IPropertySelectionModel getPageSizeModel() throws Exception {
        return PAGE_SIZE_MODEL;
    }

	public void onChangeResult(IRequestCycle cycle) {
		// Mapping the placeholder to null lets the table and getTotalRows treat it as no
		// selection.
		if (NO_RESULT.equals(getResult()))
			setResult(null);

		resultChanged = true;
	}

	public void parameterChanged(ParameterBasedTableModel model) {
		Object[] params = model.getParameters();
		// Incomplete parameters leave the page properties unchanged.
		if (params == null || params.length != 2
				|| params[0] == null || params[1] == null) {
			return;
		}

		setTask(params[0].toString());
		setResult(params[1].toString());
        setPageSize(model.getState().getPagingState().getPageSize());
	}

	/**
	 * Fetches the excel file of the given task result from the node and
	 * sends it to the client.
	 *
	 * @param cycle
	 */
	public void onDownload(IRequestCycle cycle) {
		// The listener parameters are read as [task, result].
		Object[] params = cycle.getListenerParameters();
		String task = params[0].toString();
		String result = params[1].toString();

		String nodeName = JMXUtils.getNodeName(getObjectName());

		NodeControl nodeControl = (NodeControl) getEngine()
				.getInfrastructure().getApplicationStateManager().get(
						"NodeControl");

		NodeControllerStub ncStub = null;
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			String excelPath = "abs:" + (String) msFacade.invoke(getObjectName(),
							"getExcelPath", new Object[] {task, result},
							new String[] {String.class.getName(), String.class.getName()}) ;
			ncStub = nodeControl.getNc(nodeName);

			// The local copy goes under JEUS_LOGANALYZER_HOME, in a folder for the node, then the
			// task, named after the result with .xls added.
			String nodeDir = JeusPropertyValues.JEUS_LOGANALYZER_HOME
					+ JeusBootstrapPropertyValues.fs + nodeName;
			String destPath = nodeDir
					+ JeusBootstrapPropertyValues.fs + task
					+ JeusBootstrapPropertyValues.fs + result + ".xls";
			// This check runs before rftp writes anything. A result such as "../../x" resolves
			// outside the node directory and is rejected, which reaches the caller as a
			// WebAdminException.
			if (!isInsideDirectory(new File(nodeDir), new File(destPath)))
				throw new IllegalArgumentException("Invalid task or result name: "
						+ task + ", " + result);
			ncStub.rftp(excelPath, destPath);

			File file = new File(destPath);
			// Confirms that rftp left the file at the destination before the download response is
			// started.
			if (!file.exists())
				throw new FileNotFoundException(destPath);

			OutputStream output = DownloadService.begin(cycle, result + ".xls");
			try {
				File excelFile = new File(destPath);
				DataInputStream excelIn = new DataInputStream(new FileInputStream(excelFile));
				try {
					// The whole file is read into one buffer sized by its length and written in a
					// single call.
					byte[] buf = new byte[(int) excelFile.length()];
					excelIn.readFully(buf);

					output.write(buf);
					output.flush();
				} finally {
					excelIn.close();
				}
			} finally {
				// Ends the download response even when reading or writing fails.
				DownloadService.end(cycle);
			}
		} catch (Exception e) {
			throw new WebAdminException(e);
		} finally {
			// Disconnects only a controller that was actually obtained, whatever the outcome.
			if (ncStub != null) {
				nodeControl.disconnect(nodeName, ncStub);
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve "." and ".." segments. The appended separator keeps
	 * a sibling such as /logs/node10/x from passing as inside /logs/node1.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator))
			dirPath = dirPath + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}
}
