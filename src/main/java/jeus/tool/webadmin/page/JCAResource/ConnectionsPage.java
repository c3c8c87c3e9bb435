/*
 * Lists the pooled physical connections of the connection factory named by the page's object name,
 * and lets the user force them back to the pool or destroy them, one at a time or for the checked
 * rows. Each action reaches the factory through a JMX proxy, posts a localized result message with
 * Dynamite.lay, then calls initConnectionInfo so the list of ConnectionInfoView snapshots shows
 * the outcome. The list is persisted between requests, so the checked flags set by the form are
 * still there when a bulk action reads them.
 */
package jeus.tool.webadmin.page.JCAResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServerConnection;

import jeus.connector.management.JCAConnectionFactoryInternalMBean;
import jeus.connector.pool.PhysicalConnectionInfo;
import jeus.management.JMXUtility;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectPage;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;

public abstract class ConnectionsPage extends JEUSBasePage implements PageDetachListener {
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Reloads the rows each time the page is opened from an external link.
		initConnectionInfo();
	}

	@Persist
	public abstract List<ConnectionInfoView> getConnectionInfo();
	public abstract void setConnectionInfo(List<ConnectionInfoView> infos);

	private JCAConnectionFactoryInternalMBean getJCAConnectionFactory() {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		// The proxy is built again on every call from the visit's MBean server connection and the
		// current object name.
		JCAConnectionFactoryInternalMBean jCACFactory = (JCAConnectionFactoryInternalMBean)JMXUtility.getProxy(msFacade, getObjectName() , JCAConnectionFactoryInternalMBean.class, false);
		return jCACFactory;
	}

	/**
	 * Any failure, including an unreachable factory, leaves an immutable empty list, so the page
	 * renders no rows instead of an error.
	 */
	public void initConnectionInfo() {
		try {
			JCAConnectionFactoryInternalMBean jCACFactory = getJCAConnectionFactory();
			PhysicalConnectionInfo[] pooledConnectionInfoInAContainer = jCACFactory.getPooledConnectionInfo();
			ArrayList<ConnectionInfoView> infos = new ArrayList<ConnectionInfoView>();
			for (PhysicalConnectionInfo cinfo : pooledConnectionInfoInAContainer) {
				infos.add(new ConnectionInfoView(cinfo));
			}
			setConnectionInfo(infos);
		} catch (Exception e) {
			setConnectionInfo(Collections.EMPTY_LIST);
		}
	}

	@InjectPage("JCAResource_ConnectionTrace")
	public abstract ConnectionTracePage getTracePage();

	/**
	 * Passes on the object name so the trace page targets the same factory, and returns that page
	 * for Tapestry to render next.
	 */
	public ConnectionTracePage showTrace(IRequestCycle cycle, ConnectionInfoView cinfo) {
		ConnectionTracePage page = getTracePage();
		page.setObjectName(getObjectName());
		page.setConnectionInfo(cinfo);

		return page;
	}

	public void connectionBack(IRequestCycle cycle, String id) {
		try {
			JCAConnectionFactoryInternalMBean jCACFactory = getJCAConnectionFactory();
			jCACFactory.putConnectionBackForcibly(id);

			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.connectionback.success"));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.connectionback.fail"));
			Dynamite.lay(cycle, explosive);
		}
		// Reloads the list whether the forcible return succeeded or failed; only the message
		// differs.
		initConnectionInfo();
	}

	public void connectionBackAll(IRequestCycle cycle) {
		try {
			List<ConnectionInfoView> infos = getConnectionInfo();

			List<String> ids = new ArrayList<String>();
			for (ConnectionInfoView info : infos) {
				if (info.isChecked()) {
					ids.add(info.getConnectionId());
				}
			}
			// With no checked rows, no MBean call is made; the user gets the empty-selection
			// message and the list is reloaded.
			if (ids.size() == 0) {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jca.connectionback.fail.empty"));
				Dynamite.lay(cycle, explosive);

				initConnectionInfo();
				return;
			}
			JCAConnectionFactoryInternalMBean jCACFactory = getJCAConnectionFactory();
			// Each returned string becomes one line of the form's detail message, followed by the
			// fail text; for example, fails ["c1","c2"] give "c1\nc2\n" plus that text.
			List<String> fails = jCACFactory.putConnectionsBackForcibly(ids);
			if (fails != null && !fails.isEmpty()) {
				Explosive explosive = new Explosive();
				String failMessage = getMessages().getMessage("jca.connectionback.fail");
				explosive.setMessage(failMessage);
				Dynamite.lay(cycle, explosive);

				JEUSForm2 form = (JEUSForm2)getComponent("form");
				StringBuffer message = new StringBuffer();
				for (String fail : fails) {
					message.append(fail);
					message.append("\n");
				}
				message.append(failMessage);
				form.setFail(failMessage);
				form.setDetailMessage(message.toString());
			} else {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jca.connectionback.success"));
				Dynamite.lay(cycle, explosive);
			}
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.connectionback.fail"));
			Dynamite.lay(cycle, explosive);

			// An exception is handed to the form as a whole, while a partial failure only sets
			// message text.
			JEUSForm2 form = (JEUSForm2)getComponent("form");
			form.setFail(e);
		}
		// Runs after every branch except the empty-selection return, so the rows are rebuilt from
		// fresh snapshots, all unchecked.
		initConnectionInfo();
	}

	/**
	 * Same pattern as connectionBack: the list is reloaded after either outcome.
	 */
	public void destroyConnectionForcibly(IRequestCycle cycle, String id) {
		try {
			JCAConnectionFactoryInternalMBean jCACFactory = getJCAConnectionFactory();
			jCACFactory.destroyConnectionForcibly(id);

			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.destroyConnectionForcibly.success"));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.destroyConnectionForcibly.fail"));
			Dynamite.lay(cycle, explosive);
		}
		initConnectionInfo();
	}

	/**
	 * Mirrors connectionBackAll, but calls the list overload of destroyConnectionForcibly and uses
	 * the destroy message keys.
	 */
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
				explosive.setMessage(getMessages().getMessage("jca.destroyConnectionForcibly.fail.empty"));
				Dynamite.lay(cycle, explosive);

				initConnectionInfo();
				return;
			}

			JCAConnectionFactoryInternalMBean jCACFactory = getJCAConnectionFactory();
			List<String> fails = jCACFactory.destroyConnectionForcibly(ids);
			if (fails != null && !fails.isEmpty()) {
				Explosive explosive = new Explosive();
				String failMessage = getMessages().getMessage("jca.destroyConnectionForcibly.fail");
				explosive.setMessage(failMessage);
				Dynamite.lay(cycle, explosive);

				JEUSForm2 form = (JEUSForm2)getComponent("form");
				StringBuffer message = new StringBuffer();
				for (String fail : fails) {
					message.append(fail);
					message.append("\n");
				}
				message.append(failMessage);
				form.setFail(failMessage);
				form.setDetailMessage(message.toString());
			} else {
				Explosive explosive = new Explosive();
				explosive.setMessage(getMessages().getMessage("jca.destroyConnectionForcibly.success"));
				Dynamite.lay(cycle, explosive);
			}
		} catch (Exception e) {
			Explosive explosive = new Explosive();
			explosive.setMessage(getMessages().getMessage("jca.destroyConnectionForcibly.fail"));
			Dynamite.lay(cycle, explosive);

			JEUSForm2 form = (JEUSForm2)getComponent("form");
			form.setFail(e);
		}
		initConnectionInfo();
	}

	/**
	 * Only rebuilds the snapshots, which also clears every checked flag.
	 */
	public void onRefresh(IRequestCycle cycle) {
		initConnectionInfo();
	}
}
