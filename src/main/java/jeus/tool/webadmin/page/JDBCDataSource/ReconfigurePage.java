/*
 * Edits a pool's minimum, maximum and step size. getProperties fills a table from the CPInfo
 * attribute of the page's ObjectName on first use in a request and keeps it until the page
 * detaches. Both form listeners stop on field errors, then call onReconfigOk, which sends the
 * table's non-blank values as strings to the updateCP operation and reports success. Any exception
 * is set on the form that was submitted.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.management.MBeanServerConnection;

import jeus.jdbc.info.CPInfo;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings({"unchecked", "serial"})
public abstract class ReconfigurePage extends JEUSBasePage implements PageDetachListener {

	private Hashtable<String, Comparable> properties;

	public void pageDetached(PageEvent event) {
		properties = null;
	}

	public Hashtable<String, Comparable> getProperties() throws Exception {
		if (properties != null) {
			return properties;
		}
		properties = new Hashtable<String, Comparable>();

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();

		CPInfo ci = (CPInfo) msFacade.getAttribute(getObjectName(), "CPInfo");

		properties.put("MinPoolSize", ci.getMin());
		properties.put("MaxPoolSize", ci.getMax());
		properties.put("PoolSizeStep", ci.getStep());

		return properties;
	}

	public void onSecurityOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("securityForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			onReconfigOk(cycle);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public void onPoolOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("poolForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			onReconfigOk(cycle);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	// Converts each entry with toString and skips empty or blank values, so a MinPoolSize of 5 is
	// sent as "5". The signature names Hashtable so the operation is matched by its parameter
	// type.
	private void onReconfigOk(IRequestCycle cycle) throws Exception {
		Hashtable<String, Comparable> props = getProperties();
		Hashtable params = new Hashtable();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = props.get(key);
			if (value == null || value.toString().trim().length() == 0) {
				continue;
			}
			params.put(key, value.toString());
		}

		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		msFacade.invoke(getObjectName(), "updateCP", new Object[] {params}, new String[] {Hashtable.class.getName()});

		Explosive explosive = new Explosive();
		// The success message names the pool by the name key of the page's ObjectName.
		explosive.setMessage(WebUtils.getMessage(cycle, "common.message.update.success", getObjectName()
			.getKeyProperty("name")));
		Dynamite.lay(cycle, explosive);
	}
}
