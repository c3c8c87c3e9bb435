/*
 * Picks which control subtabs a resource adapter module page offers and which one opens first.
 * getSubtabNames chooses the set from the module's object name, and activateExternalPage chooses
 * the active subtab from the link parameters.
 */
package jeus.tool.webadmin.page.ResourceAdapterModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.component.ModuleController;
import jeus.tool.webadmin.component.TabPanel2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;

public abstract class ControlPage extends JEUSBasePage implements PageDetachListener
{
	/**
	 * subtab1 (start, stop, undeploy, redeploy) serves standalone adapters and subtab2 (start,
	 * stop) adapters inside an application. Both are unmodifiable, so callers cannot alter the
	 * shared static lists.
	 */
	private static final List<String> subtab1, subtab2;
	static 
	{
		List<String> temp = new ArrayList<String>();
		temp.add("start");
		temp.add("stop");
		temp.add("undeploy");
		temp.add("redeploy");
		subtab1 = Collections.unmodifiableList(temp);
	}
	static 
	{
		List<String> temp = new ArrayList<String>();
		temp.add("start");
		temp.add("stop");
		subtab2 = Collections.unmodifiableList(temp);
	}

	public ControlPage()
	{
		super();
	}

	public void activateExternalPage(java.lang.Object[] parameters, IRequestCycle cycle)
	{
		super.activateExternalPage(parameters,cycle);

		TabPanel2 tabPanel = (TabPanel2) this.getComponent("tabPanel");
		if (tabPanel!=null)
		{
			// With one parameter, the start controller decides: start opens if it reports
			// available, otherwise stop opens. With two parameters, parameters[1] names the subtab
			// directly.
			if (parameters.length == 1) 
			{
				ModuleController start_controller = (ModuleController)this.getComponent("start_controller");
				if (start_controller.isAvailable())
				{
					tabPanel.setActiveSubtab("start");
				}
				else
				{
					tabPanel.setActiveSubtab("stop");
				}
			}
			else if (parameters.length == 2) 
			{
				tabPanel.setActiveSubtab((String) parameters[1]);
			}
		}
	}
	
	public List getSubtabNames()
	{
		ObjectName objectName = this.getObjectName();
		
		// no object name available: show no subtabs
		if(objectName == null)
		{
			return Collections.EMPTY_LIST;
		}

		Object key = objectName.getKeyPropertyList().get("J2EEApplication");
		// A missing J2EEApplication key, or the literal string "null", marks a standalone adapter.
		if (key == null || key.equals("null")) // For standalone ra
		{
			return subtab1;
		}
		else
		{
			return subtab2;
		}
	}
}
