/*
 * One navigation node for an admin page. It holds the page name, the type pairs it covers, a
 * parent link, a separate null-parent link and an optional message key. Given a request cycle and
 * an MBean `ObjectName`, it builds the page's external link and a display label.
 */
package jeus.tool.webadmin.navigation;

import java.util.List;

import javax.management.ObjectName;

import jeus.tool.webadmin.util.WebUtils;

import org.apache.hivemind.Messages;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.ILink;

public class DefaultNavigation implements INavigation {

	private String pageName;
	private INavigation parent;
	/**
	 * Second parent link, set independently of `parent`. `isRoot` does not consider it.
	 */
	private INavigation nullParent;
	private List types;
	private String key;

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageName() {
		return pageName;
	}

	public List getTypePairs() {
		return types;
	}

	public void setTypePairs(List types) {
		this.types = types;
	}

	public void setParent(INavigation parent) {
		this.parent = parent;
	}

	public void setNullParent(INavigation navigation) {
		this.nullParent = navigation;
	}

	public INavigation getParent() {
		return parent;
	}

	public INavigation getNullParent() {
		return nullParent;
	}

	public boolean isRoot() {
		return (parent == null);
	}

	/**
	 * Builds a link to this page through the cycle's `external` service, carrying the object name.
	 * The URL is then passed through `cycle.encodeURL`.
	 */
	public String getURL(IRequestCycle cycle, ObjectName objectName) {
		ILink link = WebUtils.createExternalLink(cycle.getInfrastructure().getServiceMap().getService(
				"external"), this.pageName, objectName);

		return cycle.encodeURL(link.getURL());
	}

	/**
	 * A blank or whitespace-only key is stored as null, so later callers only need a null check.
	 */
	public void setMessageKey(String key) {
		if (key != null && key.trim().length() == 0)
			this.key = null;
		else
			this.key = key;
	}

	/**
	 * Uses the object name's `name` key property. When the current page has messages and a key is
	 * set, the result is the message for the key formatted with that name. Otherwise it is the
	 * bare name, which is null if the object name has no `name` property.
	 */
	public String getDisplayString(IRequestCycle cycle, ObjectName objectName) {
		String name = objectName.getKeyProperty("name");
		Messages messages = cycle.getPage().getMessages();

		if (messages != null && key != null && key.trim().length() != 0)
			return messages.format(key, name);

		return name;
	}

	public String toString() {
		return "" + types + " : " + pageName + "\n\t" + parent + "  " + nullParent;
	}
}
