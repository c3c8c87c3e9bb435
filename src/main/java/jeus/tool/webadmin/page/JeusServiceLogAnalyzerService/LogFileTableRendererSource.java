package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

import org.apache.tapestry.IRender;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.contrib.table.model.ITableColumn;
import org.apache.tapestry.contrib.table.model.ITableModelSource;
import org.apache.tapestry.contrib.table.model.ITableRendererSource;
import org.apache.tapestry.contrib.table.model.simple.SimpleTableColumn;
import org.apache.tapestry.valid.RenderString;

/**
 * Writes a log file cell as it is, without escaping, so the line breaks that LogFileDataModel
 * adds as &lt;br/&gt; show. An empty cell is written as &amp;nbsp;.
 */
public class LogFileTableRendererSource implements ITableRendererSource {

	public IRender getRenderer(IRequestCycle cycle, ITableModelSource source,
			ITableColumn column, Object row) {
		Object value = ((SimpleTableColumn) column).getColumnValue(row);
		if (value == null) {
			return new RenderString("&nbsp;", true);
		}
		return new RenderString(value.toString(), true);
	}
}
