/*
 * Lists the pooled connections of the data source named by the page's ObjectName, and lets a user
 * force connections back into the pool or destroy them, either one by id or all checked rows. Each
 * operation finds the JDBCConnectionInfo MBean from the J2EEServer and name key properties and
 * calls it through a JMX proxy. It reports the outcome as an Explosive message laid on the request
 * cycle, then rebuilds the list with initConnectionInfo. The list is persisted between requests,
 * so the checked flags set in the table are still present when a bulk action reads them.
 */
package jeus.tool.webadmin.page.JDBCDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.jdbc.info.JDBCPooledConnectionInfo;
import jeus.jdbc.management.JDBCConnectionInfoMBean;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;

@SuppressWarnings({"unchecked", "serial"})
public abstract class ConnectionsPage extends JEUSBasePage implements PageDetachListener {

	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Rebuilds the persisted list on each external entry instead of reusing the one from an
		// earlier visit.
		initConnectionInfo();
	}

	// Persisted by Tapestry, so the list and its checked flags carry over from the request that
	// renders the table to the one that runs a bulk action.
	@Persist
	public abstract List<ConnectionInfoView> getConnectionInfo();

	public abstract void setConnectionInfo(List<ConnectionInfoView> connectionInfo);

	// Wraps each JDBCPooledConnectionInfo in a new ConnectionInfoView, so every rebuild clears the
	// checked flags. Any failure, from the MBean lookup to reading the connections, leaves an
	// immutable empty list instead, and the page shows no rows rather than an error.
	public void initConnectionInfo() {
		try {
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objectName = getObjectName();
			String containerName = objectName.getKeyProperty("J2EEServer");
			String cpname = objectName.getKeyProperty("name");

			JDBCConnectionInfoMBean connectionInfo = (JDBCConnectionInfoMBean) JMXUtility.getProxy(msFacade,
				JMXUtility.queryJDBCConnectionInfo(msFacade, containerName, cpname), JDBCConnectionInfoMBean.class, false);
			JDBCPooledConnectionInfo[] informations = connectionInfo.getPooledConnectionInfo();
			ArrayList<ConnectionInfoView> infos = new ArrayList<ConnectionInfoView>();
			for (JDBCPooledConnectionInfo cinfo : informations) {
				infos.add(new ConnectionInfoView(cinfo));
			}
			setConnectionInfo(infos);
		} catch (Exception e) {
			setConnectionInfo(Collections.EMPTY_LIST);
		}
	}

	// Tapestry injects the page registered as JDBCDataSource_ConnectionTrace; showTrace fills it
	// in before returning it as the next page to render.
	@InjectPage("JDBCDataSource_ConnectionTrace")
	public abstract ConnectionTracePage getTracePage();

	// Passes the selected view to the trace page, whose text is read from that view's retained
	// info when rendered. The ObjectName is passed along so the trace page addresses the same data
	// source.
	public ConnectionTracePage showTrace(IRequestCycle cycle, ConnectionInfoView cinfo) {
		ConnectionTracePage page = getTracePage();
		page.setObjectName(getObjectName());
		page.setConnectionInfo(cinfo);

		return page;
	}

	public void connectionBack(IRequestCycle cycle, String id) {
		// These lookups sit outside the try, so an exception from them propagates without a fail
		// message and without the reload at the end.
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ObjectName objectName = getObjectName();
		String containerName = objectName.getKeyProperty("J2EEServer");
		String cpname = objectName.getKeyProperty("name");

		try {
			JDBCConnectionInfoMBean connectionInfo = (JDBCConnectionInfoMBean) JMXUtility.getProxy(msFacade,
				JMXUtility.queryJDBCConnectionInfo(msFacade, containerName, cpname), JDBCConnectionInfoMBean.class, false);
			connectionInfo.putConnectionBackForcibly(id);
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.connectionback.success"));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.connectionback.fail"));
			Dynamite.lay(cycle, explosive);
		}
		// Reloads after success or failure so the table shows the pool's current state.
		initConnectionInfo();
	}

	public void connectionBackAll(IRequestCycle cycle) {
		try {
			// Collects the ids of rows checked in the table, taken from the persisted list.
			List<ConnectionInfoView> infos = getConnectionInfo();
			List<String> ids = new ArrayList<String>();
			for (ConnectionInfoView info : infos) {
				if (info.isChecked()) {
					ids.add(info.getConnectionId());
				}
			}
			// With nothing checked, no MBean call is made; the list is still reloaded before the
			// early return, as the end of the method would do.
			if (ids.size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jds.connectionback.fail.empty"));
				Dynamite.lay(cycle, explosive);
				initConnectionInfo();
				return;
			}

			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objectName = getObjectName();
			String containerName = objectName.getKeyProperty("J2EEServer");
			String cpname = objectName.getKeyProperty("name");

			JDBCConnectionInfoMBean connectionInfo = (JDBCConnectionInfoMBean) JMXUtility.getProxy(msFacade,
				JMXUtility.queryJDBCConnectionInfo(msFacade, containerName, cpname), JDBCConnectionInfoMBean.class, false);
			// Returns the entries that could not be put back; a null or empty result counts as
			// full success.
			List<String> fails = connectionInfo.putConnectionsBackForcibly(ids);
			if (fails != null && fails.isEmpty() == false) {
				Explosive explosive = new Explosive();
				String failMessage = getMessages().getMessage("jds.connectionback.fail");
				explosive.setMessage(failMessage);
				Dynamite.lay(cycle, explosive);
				JEUSForm2 form = (JEUSForm2) getComponent("form");
				// The detail text is each failed entry on its own line followed by the general
				// fail message; entries c1 and c2 give "c1\nc2\n" plus that message. The form's
				// fail text is the message alone.
				StringBuffer message = new StringBuffer();
				for (String fail : fails) {
					message.append(fail).append("\n");
				}
				message.append(failMessage);
				form.setFail(failMessage);
				form.setDetailMessage(message.toString());
			} else {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jds.connectionback.success"));
				Dynamite.lay(cycle, explosive);
			}
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.connectionback.fail"));
			Dynamite.lay(cycle, explosive);
			// An exception from any step, including the MBean lookup, is set on the form as well
			// as shown as a message.
			JEUSForm2 form = (JEUSForm2) getComponent("form");
			form.setFail(e);
		}
		// Reached on every normal return, so the rebuilt views all start unchecked.
		initConnectionInfo();
	}

	public void destroyConnectionForcibly(IRequestCycle cycle, String id) {
		// Follows the same lookup and message pattern as connectionBack, again with the key
		// properties read outside the try.
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		ObjectName objectName = getObjectName();
		String containerName = objectName.getKeyProperty("J2EEServer");
		String cpname = objectName.getKeyProperty("name");
		try {
			JDBCConnectionInfoMBean connectionInfo = (JDBCConnectionInfoMBean) JMXUtility.getProxy(msFacade,
				JMXUtility.queryJDBCConnectionInfo(msFacade, containerName, cpname), JDBCConnectionInfoMBean.class, false);
			connectionInfo.destroyConnectionForcibly(id);
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.destroyConnectionForcibly.success"));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.destroyConnectionForcibly.fail"));
			Dynamite.lay(cycle, explosive);
		}
		initConnectionInfo();
	}

	// Mirrors connectionBackAll but uses the list overload of destroyConnectionForcibly, which
	// likewise returns the entries that failed.
	public void destroyConnectionsForcibly(IRequestCycle cycle) {
		try {
			List<ConnectionInfoView> infos = getConnectionInfo();
			List<String> ids = new ArrayList<String>();
			for (ConnectionInfoView info : infos) {
				if (info.isChecked()) {
					ids.add(info.getConnectionId());
				}
			}

			if (ids.size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jds.destroyConnectionForcibly.fail.empty"));
				Dynamite.lay(cycle, explosive);
				initConnectionInfo();
				return;
			}

			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			ObjectName objectName = getObjectName();
			String containerName = objectName.getKeyProperty("J2EEServer");
			String cpname = objectName.getKeyProperty("name");

			JDBCConnectionInfoMBean connectionInfo = (JDBCConnectionInfoMBean) JMXUtility.getProxy(msFacade,
				JMXUtility.queryJDBCConnectionInfo(msFacade, containerName, cpname), JDBCConnectionInfoMBean.class, false);
			List<String> fails = connectionInfo.destroyConnectionForcibly(ids);
			if (fails != null && fails.isEmpty() == false) {
				Explosive explosive = new Explosive();
				String failMessage = getMessages().getMessage("jds.destroyConnectionForcibly.fail");
				explosive.setMessage(failMessage);
				Dynamite.lay(cycle, explosive);
				JEUSForm2 form = (JEUSForm2) getComponent("form");
				StringBuffer message = new StringBuffer();
				for (String fail : fails) {
					message.append(fail).append("\n");
				}
				message.append(failMessage);
				form.setFail(failMessage);
				form.setDetailMessage(message.toString());
			} else {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jds.destroyConnectionForcibly.success"));
				Dynamite.lay(cycle, explosive);
			}
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jds.destroyConnectionForcibly.fail"));
			Dynamite.lay(cycle, explosive);
			JEUSForm2 form = (JEUSForm2) getComponent("form");
			form.setFail(e);
		}
		initConnectionInfo();
	}

	// Only rebuilds the list, which drops any checked flags.
	public void onRefresh(IRequestCycle cycle) {
		initConnectionInfo();
	}
}
