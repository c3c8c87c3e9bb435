/*
 * Edits the SNMP adaptor under a node's JMX manager, including its list of trap destinations,
 * within the JAXB configuration tree held by the base page. getJmxManager and getSnmpAdaptor find
 * or create the elements and cache them until pageDetached clears them. The listeners change the
 * tree, marshal it and lay a message; the add and delete listeners act on the trap list.
 */
package jeus.tool.webadmin.page.JeusServiceSnmpAgentService;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.ITranslator;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.xml.binding.jeusDD.JeusNodeType;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.JmxManagerType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.SnmpAdaptorType;
import jeus.xml.binding.jeusDD.TrapDemonType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class ConfigurationPage extends JAXBBasePage {
	private JmxManagerType jmxManager;
	private ObjectFactory objFact;
	private SnmpAdaptorType snmpAdaptor;
	private GeneralPropertySelectionModel model;

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		this.jmxManager = null;
		this.snmpAdaptor = null;
		this.model = null;
		this.newTrapDemon = null;
	}

	@Override
	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * If no node name matches, the field stays null and null is returned, so the next call scans
	 * the nodes again.
	 */
	public JmxManagerType getJmxManager() throws Exception {
		if (jmxManager == null) {
			String nodeName = JMXUtils.getNodeName(this.getObjectName());

			JeusSystemType jeusSystem = (JeusSystemType) this.getJaxbInstance();
			Iterator iter = jeusSystem.getNode().iterator();
			while (iter.hasNext()) {
				JeusNodeType node = (JeusNodeType) iter.next();
				if (node.getName().equals(nodeName)) {
					jmxManager = node.getJmxManager();
					if (jmxManager == null) {
						jmxManager = objFact.createJmxManagerType();
						node.setJmxManager(jmxManager);
					}
					break;
				}
			}
		}
		return jmxManager;
	}

	public SnmpAdaptorType getSnmpAdaptor() throws Exception {
		if (snmpAdaptor == null) {
			JmxManagerType jmxManager = getJmxManager();
			snmpAdaptor = jmxManager.getSnmpAdaptor();
			if (snmpAdaptor == null) {
				snmpAdaptor = objFact.createSnmpAdaptorType();
				jmxManager.setSnmpAdaptor(snmpAdaptor);
			}
		}
		return snmpAdaptor;
	}

	public GeneralPropertySelectionModel getSnmpVersionModel() throws Exception {
		if (model != null) {
			return model;
		}
		SnmpAdaptorType snmp = this.getSnmpAdaptor();
		model = new GeneralPropertySelectionModel(snmp.getSnmpVersionEnumeration());
		// Submitted option strings become Integers, for example "2" gives 2, and a non-numeric
		// value gives null.
		model.setTranslator(new ITranslator() {
			public Object translateValue(String value) {
				try {
					return Integer.valueOf(value);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		});
		return model;
	}

	public void onGeneralOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("generalForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			// This reads the cached field that the getters filled. A version below 3, such as 2,
			// drops the security element, while version 3 or an unset version keeps it.
			if (snmpAdaptor.isSetSnmpVersion() && snmpAdaptor.getSnmpVersion().intValue() < 3) {
				snmpAdaptor.setSnmpSecurity(null);
			}
			super.marshallJaxbInstance(cycle);
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	public List getTrapDemons() throws Exception {
		SnmpAdaptorType snmp = this.getSnmpAdaptor();
		return snmp.getTrapDemon();
	}

	/**
	 * Backing object for the add form; it is created on first use and cleared on detach.
	 */
	private TrapDemonType newTrapDemon;

	public TrapDemonType getNewTrapDemon() throws Exception {
		if (newTrapDemon != null) {
			return newTrapDemon;
		}
		newTrapDemon = objFact.createTrapDemonType();
		return newTrapDemon;
	}

	public void onDelete(IRequestCycle cycle) {
		// Exactly two parameters are expected, the address and a Number port; anything else makes
		// the call return without doing anything.
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length != 2) {
			return;
		}
		String ipAddress = params[0].toString();
		int port = ((Number) params[1]).intValue();

		try {
			List trapList = getSnmpAdaptor().getTrapDemon();
			for (Iterator itrap = trapList.iterator(); itrap.hasNext();) {
				TrapDemonType trapDemon = (TrapDemonType) itrap.next();
				if (trapDemon.getIpAddress().equals(ipAddress) && trapDemon.getPort() == port) {
					// Breaking right after the remove keeps the iterator from advancing over a
					// list changed outside it. Only the first matching entry is removed, and a
					// missing entry leaves the tree unchanged.
					trapList.remove(trapDemon);
					super.marshallJaxbInstance(cycle);
					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", ipAddress + ":" + port));
					Dynamite.lay(cycle, explosive);
					break;
				}
			}
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			// There is no form to report on here, so other exceptions are wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}

	public void onAddOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) this.getComponent("addForm");
		if (form.hasFieldErrors()) {
			return;
		}

		try {
			TrapDemonType trapDemon = getNewTrapDemon();
			SnmpAdaptorType snmp = getSnmpAdaptor();
			// The list receives the result of cloneTrapDemonType rather than the backing object
			// itself, and that backing object is blanked once marshalling succeeds.
			snmp.getTrapDemon().add(trapDemon.cloneTrapDemonType());
			super.marshallJaxbInstance(cycle);

			// The reset runs only after a successful marshal, so a failure keeps the user's
			// address and port in the add form.
			trapDemon.setIpAddress(null);
			trapDemon.setPort(0);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0065"));
			Dynamite.lay(cycle, explosive);
		} catch (jeus.tool.webadmin.hivemind.LockException e) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
}
