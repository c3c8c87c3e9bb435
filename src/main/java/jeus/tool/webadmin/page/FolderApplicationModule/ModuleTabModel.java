/*
 * Builds one tab per deployed module from an application descriptor and answers the tab
 * component's queries for labels, icons and body blocks. The constructor walks the descriptor's
 * mixed element list once and sorts components into EJB, web, connector and client lists. It then
 * joins them in that order, so tab indexes follow that grouping. getTabBody records the index it
 * was asked for and getComponentType reads that recorded index, so a body must be fetched before
 * its component is read.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import jeus.tool.webadmin.component.ITabModel;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.ClientComponentType;
import jeus.xml.binding.jeusDD.ConnectorComponentType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.EjbComponentType;
import jeus.xml.binding.jeusDD.WebComponentType;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.components.Block;

public class ModuleTabModel implements ITabModel {
	/**
	 * Only stored and returned here; it starts at 0.
	 */
	private int activeTabIndex;
	private List<ModuleTabView> moduleList = new ArrayList<>();
	/**
	 * EJB tabs take indexes 0 to ejbCount-1 and web tabs the next webCount indexes, because
	 * moduleList keeps the grouped order.
	 */
	private int ejbCount;
	private int webCount;
	/**
	 * The index last passed to getTabBody, 0 until then.
	 */
	private int componentIndex;

	public ModuleTabModel(ApplicationType application, IRequestCycle cycle) {
		List npdList = application.getNameAndPathAndDeploymentType();
		Iterator npdItr = npdList.iterator();

		List<ModuleTabView> ejbList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> wcList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> conCList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> cliCList = new ArrayList<ModuleTabView>();
		// Name, path and deployment type carry over from the most recent such element. Each
		// component therefore takes the values seen before it, or empty strings if none has come
		// yet.
		String name = "";
		String path = "";
		String deploymentType = "";
		while (npdItr.hasNext()) {
			Object obj = npdItr.next();
			// Entries that are not JAXBElements, and element names not listed below, are skipped.
			if (obj instanceof JAXBElement) {
				JAXBElement element = (JAXBElement) obj;
				String localPart = element.getName().getLocalPart();
				if (localPart.equals("name")) {
					name = (String) element.getValue();
				} else if (localPart.equals("path")) {
					path = (String) element.getValue();
				} else if (localPart.equals("deployment-type")) {
					deploymentType = ((DeploymentTypeType) element.getValue()).value();
				} else if (localPart.equals("ejb-component")) {
					ejbList.add(new ModuleTabView(name, path, deploymentType, element.getValue()));
				} else if (localPart.equals("web-component")) {
					wcList.add(new ModuleTabView(name, path, deploymentType, element.getValue()));
				} else if (localPart.equals("connector-component")) {
					conCList.add(new ModuleTabView(name, path, deploymentType, element.getValue()));
				} else if (localPart.equals("client-component")) {
					cliCList.add(new ModuleTabView(name, path, deploymentType, element.getValue()));
				}
			}
		}

		// For name=a, ejb-component, web-component, name=b, ejb-component, moduleList becomes [a
		// ejb, b ejb, a web] with ejbCount 2 and webCount 1.
		ejbCount = ejbList.size();
		webCount = wcList.size();
		moduleList.addAll(ejbList);
		moduleList.addAll(wcList);
		moduleList.addAll(conCList);
		moduleList.addAll(cliCList);
	}

	public int getEjbCount() {
		return ejbCount;
	}

	public int getWebCount() {
		return webCount;
	}

	public Object getComponentType() {
		// Returns the component of the tab whose body was fetched last, which need not be the
		// active tab.
		return moduleList.get(componentIndex).getComponent();
	}

	@Override
	public void setActiveTabIndex(int index) {
		this.activeTabIndex = index;
	}

	@Override
	public int getActiveTabIndex() {
		return activeTabIndex;
	}

	@Override
	public String getTabLabel(IComponent component, int index) {
		// An index outside 0 to getTabCount()-1 makes List.get throw IndexOutOfBoundsException.
		ModuleTabView mtv = moduleList.get(index);
		Object obj = mtv.getComponent();
		// Each known component type uses its URI and falls back to the module name when the URI is
		// null or empty. Any other component type gets an empty label.
		String tabLabel = "";
		if (obj instanceof EjbComponentType) {
			tabLabel = ((EjbComponentType) obj).getUri();
			if (tabLabel == null || tabLabel.equals("")) {
				tabLabel = mtv.getName();
			}
		} else if (obj instanceof WebComponentType) {
			tabLabel = ((WebComponentType) obj).getUri();
			if (tabLabel == null || tabLabel.equals("")) {
				tabLabel = mtv.getName();
			}
		} else if (obj instanceof ConnectorComponentType) {
			tabLabel = ((ConnectorComponentType) obj).getUri();
			if (tabLabel == null || tabLabel.equals("")) {
				tabLabel = mtv.getName();
			}
		} else if (obj instanceof ClientComponentType) {
			tabLabel = ((ClientComponentType) obj).getUri();
			if (tabLabel == null || tabLabel.equals("")) {
				tabLabel = mtv.getName();
			}
		}
		return tabLabel;
	}

	@Override
	public Block getTabBody(IComponent component) {
		return getTabBody(component, getActiveTabIndex());
	}

	@Override
	public Block getTabBody(IComponent component, int index) {
		// Recorded so that the block rendered next can reach this module through getComponentType.
		componentIndex = index;
		Object obj = moduleList.get(index).getComponent();
		if (obj instanceof EjbComponentType) {
			return (Block) component.getPage().getComponent("ejb_component");
		} else if (obj instanceof WebComponentType) {
			return (Block) component.getPage().getComponent("web_component");
		} else if (obj instanceof ConnectorComponentType) {
			return (Block) component.getPage().getComponent("connector_component");
		} else {
			return (Block) component.getPage().getComponent("client_component");
		}
	}

	@Override
	public String getTabIcon(int index) {
		// The icon follows the same type order as the body, with the client icon as the default
		// for anything unmatched.
		Object obj = moduleList.get(index).getComponent();
		if (obj instanceof EjbComponentType) {
			return "ejb_module_running";
		} else if (obj instanceof WebComponentType) {
			return "web_module_running";
		} else if (obj instanceof ConnectorComponentType) {
			return "ra_module_running";
		} else {
			return "ca_module_running";
		}
	}

	@Override
	public int getTabCount() {
		return moduleList.size();
	}
}
