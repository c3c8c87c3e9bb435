/*
 * Builds the tabs for the components of one module. The constructor walks the application's mixed
 * list of name, path, deployment-type and component elements. It collects the components that
 * follow the element matching the target module, grouped as EJB, web, connector and client in that
 * order. If none are found, it asks the JEUS manager for the module's ApplicationType and collects
 * all of its components instead. getTabBody records the chosen index, and getComponentType returns
 * that entry's component.
 */
package jeus.tool.webadmin.page.PermanentModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.ITabModel;
import jeus.tool.webadmin.page.FolderApplicationModule.ModuleTabView;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.ClientComponentType;
import jeus.xml.binding.jeusDD.ConnectorComponentType;
import jeus.xml.binding.jeusDD.DeploymentTypeType;
import jeus.xml.binding.jeusDD.EjbComponentType;
import jeus.xml.binding.jeusDD.WebComponentType;

import org.apache.tapestry.IComponent;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.components.Block;

public class PermanentModuleTabModel implements ITabModel {

	/**
	 * Set by the tab component through setActiveTabIndex; it is 0 until then.
	 */
	private int activeTabIndex;
	/**
	 * Ordered EJB, web, connector, client; with 2 EJB and 1 web entry, indexes 0–1 are EJB, 2 is
	 * web and 3 onward are connector or client.
	 */
	private List<ModuleTabView> moduleList = new ArrayList<ModuleTabView>();

	private int ejbCount;
	private int webCount;
	/**
	 * Written only by getTabBody and read by getComponentType; it is 0 until a tab body is
	 * resolved.
	 */
	private int componentIndex;

	public PermanentModuleTabModel(ApplicationType application,
			JEUSManagerMBean jeusManager, ModuleView targetModule,
			IRequestCycle cycle) {

		List npdList = application.getNameAndPathAndDeploymentType();
		Iterator npdItr = npdList.iterator();

		List<ModuleTabView> ejbList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> wcList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> conCList = new ArrayList<ModuleTabView>();
		List<ModuleTabView> cliCList = new ArrayList<ModuleTabView>();

		String name = "";
		String path = "";
		String deploymentType = "";
		String absolutePath = application.getAbsolutePath();

		// The target is matched by name when it has one and by path otherwise; elements of the
		// other kind are not used for matching, and when matching by path the name stays "".
		boolean isNullName = targetModule.getName() == null ? true : false;
		boolean isSame = false;

		// isSame stays set until the next name or path element, so every component after a
		// matching element, up to the next one, belongs to the target. deploymentType carries
		// over, so a component seen before a deployment-type element gets the earlier value, or
		// "".
		while (npdItr.hasNext()) {
			JAXBElement element = (JAXBElement) npdItr.next();

			String localPart = element.getName().getLocalPart();

			if (!isNullName && localPart.equals("name")) {
				name = (String) element.getValue();

				if (name.equals(targetModule.getName())) {
					isSame = true;
				} else {
					isSame = false;
				}
			} else if (isNullName && localPart.equals("path")) {
				// For example, absolutePath "C:\apps" and path "shop.jar" give "C:\apps/shop.jar",
				// then "C:/apps/shop.jar", which is compared with the target path after the same
				// backslash-to-slash change.
				if (absolutePath != null) {
					path = absolutePath + "/" + element.getValue();
				} else {
					path = (String) element.getValue();
				}
				path = path.replace('\\', '/');
				if (path.equals(targetModule.getPath().replace('\\', '/'))) {
					isSame = true;
				} else {
					isSame = false;
				}
			}

			if (isSame) {

				if (localPart.equals("deployment-type")) {
					deploymentType = ((DeploymentTypeType) element.getValue())
							.value();
					continue;
				}

				if (localPart.equals("ejb-component")) {
					ejbList.add(new ModuleTabView(name, path, deploymentType,
							element.getValue()));
					continue;
				}

				if (localPart.equals("web-component")) {
					wcList.add(new ModuleTabView(name, path, deploymentType,
							element.getValue()));
					continue;
				}

				if (localPart.equals("connector-component")) {
					conCList.add(new ModuleTabView(name, path, deploymentType,
							element.getValue()));
					continue;
				}

				if (localPart.equals("client-component")) {
					cliCList.add(new ModuleTabView(name, path, deploymentType,
							element.getValue()));
					continue;
				}
			}

		}

		// Fallback when nothing matched: the manager is queried by the target path, and the
		// target's name, possibly null, is used for every entry. A failure is only printed and
		// leaves the lists empty, giving a model with no tabs.
		if (ejbList.isEmpty() && wcList.isEmpty() && conCList.isEmpty()
				&& cliCList.isEmpty()) {
			try {
				name = targetModule.getName();
				path = targetModule.getPath();

				ApplicationType newAppType = jeusManager.getApplicationType(path);

				List appList = newAppType.getNameAndPathAndDeploymentType();
				Iterator appItr = appList.iterator();
				while (appItr.hasNext()) {
					JAXBElement obj = (JAXBElement) appItr.next();
					String localPart = obj.getName().getLocalPart();

					if (localPart.equals("deployment-type")) {
						deploymentType = ((DeploymentTypeType) obj.getValue())
								.value();
						continue;
					}

					if (localPart.equals("ejb-component")) {
						ejbList.add(new ModuleTabView(name, path,
								deploymentType, obj.getValue()));
						continue;
					}

					if (localPart.equals("web-component")) {
						wcList.add(new ModuleTabView(name, path,
								deploymentType, obj.getValue()));
						continue;
					}

					if (localPart.equals("connector-component")) {
						conCList.add(new ModuleTabView(name, path,
								deploymentType, obj.getValue()));
						continue;
					}

					if (localPart.equals("client-component")) {
						cliCList.add(new ModuleTabView(name, path,
								deploymentType, obj.getValue()));
						continue;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Only the EJB and web counts are kept; together they mark where the connector and client
		// entries begin in moduleList.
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
		return moduleList.get(componentIndex).getComponent();
	}

	public void setActiveTabIndex(int index) {
		this.activeTabIndex = index;
	}

	public int getActiveTabIndex() {
		return activeTabIndex;
	}

	/**
	 * The label is the component's uri, or the module name when the uri is null or empty; a
	 * component of none of the four types gets "".
	 */
	public String getTabLabel(IComponent component, int index) {
		ModuleTabView mtv = moduleList.get(index);

		Object obj = mtv.getComponent();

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

	public Block getTabBody(IComponent component) {
		return getTabBody(component, getActiveTabIndex());
	}

	/**
	 * Has the side effect of setting componentIndex, so rendering a tab body also decides which
	 * component the page's accessors edit.
	 */
	public Block getTabBody(IComponent component, int index) {
		componentIndex = index;
		Object obj = moduleList.get(index).getComponent();

		if (obj instanceof EjbComponentType) {
			return (Block) component.getPage().getComponent("ejb_component");
		} else if (obj instanceof WebComponentType) {
			return (Block) component.getPage().getComponent("web_component");
		} else if (obj instanceof ConnectorComponentType) {
			return (Block) component.getPage().getComponent(
					"connector_component");
		} else {
			return (Block) component.getPage().getComponent("client_component");
		}
	}

	public String getTabIcon(int index) {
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

	public int getTabCount() {
		return moduleList.size();
	}

}
