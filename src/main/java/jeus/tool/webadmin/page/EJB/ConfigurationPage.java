/*
 * Backs a single bean's configuration page. It finds this bean's entry in the module's parsed JEUS
 * EJB descriptor, reads the bean's JNDI export names from its MBean, and picks the page block that
 * matches the bean kind. The bean name comes from the "name" key of the page's ObjectName and is
 * then used to search the descriptor's bean list. Both the name and the found bean are cached in
 * fields that pageDetached clears, so they never outlive a request.
 */
package jeus.tool.webadmin.page.EJB;

import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.xml.binding.jeusDD.JeusBeanType;
import jeus.xml.binding.jeusDD.JeusEjbDdType;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.tapestry.components.Block;
import org.apache.tapestry.event.PageEvent;

@SuppressWarnings("serial")
public abstract class ConfigurationPage extends JAXBBasePage {
	private JeusBeanType jeusBean;
	private String ejbName;

	@Override
	public void pageDetached(PageEvent event) {
		super.pageDetached(event);
		jeusBean = null;
		ejbName = null;
	}

	@SuppressWarnings("unused")
	public JeusBeanType getJeusBean() throws Exception, OgnlException {
		// A failed search leaves the field null, so every later call in the same request runs the
		// OGNL search again.
		if (jeusBean == null) {
			Object beanList = getJeusEjbDd().getBeanlist();
			// the bean name is passed as a context variable, not spliced into the expression
			Map context = Ognl.createDefaultContext(beanList);
			context.put("ejbName", getEjbName());
			// The {^ ...} selection yields a list holding only the first bean whose ejbName equals
			// the context value, or an empty list when none match.
			List result = (List) Ognl.getValue(
					"jeusBean.{^ ejbName == #ejbName}", context, beanList);
			if (result.size() > 0) {
				jeusBean = (JeusBeanType) result.get(0);
			}
		}

		return jeusBean;
	}

	@SuppressWarnings("unused")
	public String getLocalExportName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		return (String) msFacade.getAttribute(getObjectName(),
				"LocalJndiName");
	}

	@SuppressWarnings("unused")
	public String getRemoteExportName() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		return (String) msFacade.getAttribute(getObjectName(),
				"RemoteJndiName");
	}

	@SuppressWarnings("unused")
	public String getEjbName() {
		if (ejbName == null) {
			ejbName = getObjectName().getKeyProperty("name");
		}
		return ejbName;
	}

	@SuppressWarnings("unused")
	public JeusEjbDdType getJeusEjbDd() throws Exception {
		return (JeusEjbDdType) getJaxbInstance();
	}

	@SuppressWarnings("unused")
	public Block getEjbTypeBlock() {
		ObjectName objName = getObjectName();
		String j2eeType = objName.getKeyProperty("j2eeType");
		return (Block) getComponent(j2eeType);
	}
}
