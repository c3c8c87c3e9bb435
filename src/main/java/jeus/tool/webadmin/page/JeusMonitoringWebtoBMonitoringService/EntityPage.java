package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.util.ArrayList;
import java.util.List;

import jeus.tool.webadmin.page.JEUSBasePage;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.event.PageEvent;

/**
 * A page that the WebtoB tree opens (context: object name, view key, node name): what the view's
 * proxy answers for the page's kind, as rows. No kind: the domain's nodes from "ts -h"; "node":
 * the node's own entry there; any other kind: the list that "ts -h NODE KIND" answers.
 */
public abstract class EntityPage extends JEUSBasePage
{
	@InjectState("WebtoBMonitor")
	public abstract WebtoBMonitor getMonitor();

	public abstract String getKind();
	public abstract void setKind(String kind);

	public abstract String getKey();
	public abstract void setKey(String key);

	public abstract String getNodeName();
	public abstract void setNodeName(String nodeName);

	public abstract String getDomainName();
	public abstract void setDomainName(String domainName);

	public abstract JSONArray getRows();
	public abstract void setRows(JSONArray rows);

	public abstract JSONObject getRow();
	public abstract void setRow(JSONObject row);

	public abstract String getColumn();
	public abstract void setColumn(String column);

	@Override
	protected void registerPageInfo(Object[] pageContext)
	{
	}

	@Override
	protected void checkLock()
	{
	}

	@Override
	public void activateExternalPage(Object[] pageContext, IRequestCycle cycle)
	{
		super.activateExternalPage(pageContext, cycle);
		setKey(pageContext[1].toString());
		if (pageContext.length > 2)
			setNodeName(pageContext[2].toString());
	}

	@Override
	public void pageBeginRender(PageEvent event)
	{
		WebtoBView view = getMonitor().get(getKey());
		WebtoBProxy proxy = view == null ? null : view.getProxy();
		boolean entities = getKind() != null && !"node".equals(getKind());
		JSONObject answer = proxy == null ? null : proxy.commandToJSON(entities ? "ts -h " + getNodeName() + " " + getKind() : "ts -h");
		// no view (disconnected), no proxy or no answer: the tree's placeholder page
		if (answer == null)
			throw new PageRedirectException("JeusMonitoringWebtoBMonitoringService_Title");
		if (entities)
		{
			setRows(answer.getJSONArray(getKind()));
			return;
		}
		JSONObject domain = answer.getJSONObject("domain");
		setDomainName(domain.getString("name"));
		JSONArray rows = domain.getJSONArray("node");
		if ("node".equals(getKind()))
		{
			JSONArray node = new JSONArray();
			for (int i = 0; i < rows.size(); i++)
				if (rows.getJSONObject(i).getString("name").equals(getNodeName()))
					node.add(rows.getJSONObject(i));
			rows = node;
		}
		setRows(rows);
	}

	/** The names of the first row's entries. */
	public List<String> getColumns()
	{
		List<String> columns = new ArrayList<String>();
		if (!getRows().isEmpty())
			for (Object name : getRows().getJSONObject(0).keySet())
				columns.add(name.toString());
		return columns;
	}
}
