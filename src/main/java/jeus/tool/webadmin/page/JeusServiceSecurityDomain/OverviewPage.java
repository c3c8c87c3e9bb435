/*
 * Lists the security domains reported by a management bean and deletes one on request. getDomains
 * reads the domain names from the bean and builds a view for each, with a subject count taken from
 * further bean attributes. onDeleteDomain first asks the bean to remove the domain. It then drops
 * the domain from the JAXB configuration tree, deletes the domain's files under the config home,
 * marshals the tree and signals a node tree refresh.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.IRequestStateObject;
import jeus.tool.webadmin.hivemind.LockException;
import jeus.tool.webadmin.page.JAXBBasePage;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.JeusProperties;
import jeus.xml.binding.jeusDD.JeusSystemType;
import jeus.xml.binding.jeusDD.SecurityDomainType;
import jeus.xml.binding.jeusDD.SecurityManagerType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;

public abstract class OverviewPage extends JAXBBasePage {
	@InjectObject("service:webadmin.state.requestStateObject")
	public abstract IRequestStateObject getStateObject();

	public List getDomains() throws Exception {
		MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();

		// Each entry is an object name string for one domain.
		String[] result = (String[])((String[])msFacade.getAttribute(getObjectName(), "SecurityDomains"));
		List<DomainView> domains = new ArrayList<DomainView>();

		for (int i = 0; i < result.length; i++) {
			ObjectName domainName = new ObjectName(result[i]);
			String name = domainName.getKeyProperty("name");
			// Domains whose object name has the JMX domain XML get a subject count of 0 without
			// further queries; for any other domain, the first name in its Subjects attribute is
			// queried for a SubjectNames set, and the size of that set is shown.
			if (domainName.getDomain().equals("XML")) {
				domains.add(new DomainView(domainName, name, 0));
			} else {
				ObjectName objName = new ObjectName (((String[])(String[])msFacade.getAttribute(domainName, "Subjects"))[0]);
				Set subjects = (Set)msFacade.getAttribute(objName, "SubjectNames");
				domains.add(new DomainView(domainName, name, subjects.size()));
			}
		}

		return domains;
	}

	public void onDeleteDomain(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("domainForm");
		try {
			Object[] params = cycle.getListenerParameters();
			// The listener needs exactly one parameter, the domain name; any other parameter count
			// leaves the page unchanged.
			if ( (params == null) || (params.length != 1) )
				return;
			
			String name = params[0].toString();
			JeusSystemType jeusSystem = (JeusSystemType)super.getJaxbInstance();
			MBeanServerConnection msFacade = getStateObject().getMBeanServerConnection();
			// The bean removal runs before the configuration is checked, so it still happens when
			// the tree has no security manager and the method returns early without a message.
			msFacade.invoke(getObjectName(), "removeSecurityDomain", new Object[] {name}, new String[] { String.class.getName()});
			if (jeusSystem.isSetSecurityManager() == false)
				return;
			SecurityManagerType securityManager = jeusSystem.getSecurityManager();
			List domainList = securityManager.getSecurityDomains().getSecurityDomain();
			Iterator iter = domainList.iterator();
			while(iter.hasNext()) {
				SecurityDomainType domain = (SecurityDomainType)iter.next();
				String domainName = domain.getName();
				if (domainName.equals(name)) {
					// The loop breaks right after this removal, so the iterator is never advanced
					// over the changed list.
					domainList.remove(domain);
					// The path joins the config home, the JMXManager key of this page's object
					// name and the domain name; only the direct children of that directory are
					// deleted, and then the directory itself.
					String path = JeusProperties.JEUS_CONFIG_HOME + File.separatorChar + getObjectName().getKeyProperty("JMXManager")+ "/security/"+name+ "/";
					File pathFile = new File (path);
					if (pathFile.exists()) {
						File[] child = pathFile.listFiles();
						for (int i=0; i<child.length; i++) {
							child[i].delete();
						}

						pathFile.delete();
					}

					// An emptied domain list is removed from the manager entirely rather than
					// written out empty.
					if (domainList.isEmpty())
						securityManager.setSecurityDomains(null);
					
					super.marshallJaxbInstance(cycle);
				
					break;
				}
			}
			// The success message is shown whether or not a matching entry was found in the tree,
			// but the tree is marshalled only when one was.
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.remove.success", name));
			explosive.addRefresh("nodetreePane");
			Dynamite.lay(cycle, explosive);
		} catch ( LockException e ) {
			throw e;
		} catch (Exception e) {
			form.setFail(e);
		}		
	}
}
