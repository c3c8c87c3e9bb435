/*
 * Lets the user browse a folder of the node through the JEUS manager MBean, pick modules not yet
 * on the page's container and pick target containers. The file, module and target models are built
 * lazily by their getters over the visit's MBean server connection and dropped in pageDetached;
 * only the current folder, a page property, outlives a request. onDeploy combines the module
 * selection with the DeploymentTargetType that the target selection model fills and runs
 * DeploymentCommander once per module.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.xml.bind.JAXBElement;

import jeus.deploy.TargetImpl;
import jeus.deploy.command.CommandUtils;
import jeus.deploy.command.DeploymentCommander;
import jeus.deploy.status.JeusProgressObject;
import jeus.management.JMXUtility;
import jeus.management.j2ee.FileView;
import jeus.management.j2ee.JEUSManagerMBean;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.IModuleView;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JMXUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.util.JeusProperties;
import jeus.xml.binding.jeusDD.AllTargetsType;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.ApplicationType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;

/**
 * Deploys the modules found in a folder of the node on the engine containers chosen in the target
 * explorer, and starts them. The page opens on the folder of applications of an engine container
 * (first external parameter); the folder browsed is kept across requests.
 */
public abstract class DeployPage extends JEUSBasePage implements PageDetachListener {

	/**
	 * These are built on first use by their getters and cleared in pageDetached, so a pooled page
	 * never shows another request's folder or selection.
	 */
	private DistributedFileExplorerModel fileExplorerModel;
	private DistributedModules modules;
	private DistributedModuleExplorerSelectionModel moduleSelectionModel;
	private DistributedTargetExplorerModel targetExplorerModel;
	private DistributedTargetExplorerSelectionModel targetSelectionModel;
	/**
	 * Created together with targetSelectionModel, which records the user's target choices into it;
	 * getTargetContainers reads those choices back from here.
	 */
	private DeploymentTargetType deploymentTarget;

	public abstract String getCurrentDirectory();
	public abstract void setCurrentDirectory(String dir);

	public abstract FileView getFile();

	/**
	 * A second parameter ("New") or no folder chosen yet starts from the application home.
	 */
	@Override
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		// Any second parameter resets the folder even when one is kept; a single parameter keeps
		// the folder browsed before, once one is set.
		if (getCurrentDirectory() == null || parameters.length > 1) {
			setCurrentDirectory(JeusProperties.JEUS_APP_HOME);
		}
	}

	public void pageDetached(PageEvent event) {
		fileExplorerModel = null;
		modules = null;
		moduleSelectionModel = null;
		targetExplorerModel = null;
		targetSelectionModel = null;
		deploymentTarget = null;
	}

	private JEUSManagerMBean getJeusManager() throws Exception {
		MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
		return (JEUSManagerMBean) JMXUtility.getProxy(msFacade, JMXUtils.getJeusManagerObjectName(getObjectName()),
				JEUSManagerMBean.class, false);
	}

	public DistributedFileExplorerModel getFileExplorerModel() throws Exception {
		if (fileExplorerModel == null) {
			fileExplorerModel = new DistributedFileExplorerModel(null, JMXUtils.getJeusManagerObjectName(getObjectName()),
					getVisit().getMBeanServerConnection());
			// The folder is read only when the model is built; a folder set by onChangeDirectory
			// reaches it on the next request, after pageDetached has cleared the model.
			fileExplorerModel.setCurrentDirectory(getCurrentDirectory());
		}
		return fileExplorerModel;
	}

	/** The folder above the current one, null at the top. */
	public String getParentDirectory() {
		return new File(getCurrentDirectory()).getParent();
	}

	public void onChangeDirectory(IRequestCycle cycle, String dir) {
		setCurrentDirectory(dir);
	}

	/**
	 * The modules of the current folder, less those already deployed on this page's container.
	 */
	public DistributedModules getModules() throws Exception {
		if (modules == null) {
			Vector<String> deployed = new Vector<String>();
			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			// Every MBean whose J2EEServer key is this container is queried; those that
			// CommandUtils.whatType recognizes as a module type count as deployed, by their "name"
			// key, and DistributedModules leaves them out of the folder's list.
			String container = getObjectName().getKeyProperty("J2EEServer");
			Set<?> names = msFacade.queryNames(new ObjectName("JEUS:J2EEServer=" + container + ",*"), null);
			for (Object name : names) {
				if (CommandUtils.whatType((ObjectName) name) != null)
					deployed.add(((ObjectName) name).getKeyProperty("name"));
			}
			modules = new DistributedModules(getCurrentDirectory(), getJeusManager(), deployed);
		}
		return modules;
	}

	public boolean isHasModules() throws Exception {
		return getModules().getModuleInfos() != null && getModules().getModuleInfos().length > 0;
	}

	public DistributedModuleExplorerSelectionModel getModuleSelectionModel() throws Exception {
		if (moduleSelectionModel == null)
			moduleSelectionModel = new DistributedModuleExplorerSelectionModel(getModules());
		return moduleSelectionModel;
	}

	/** The engine containers of the node, whatever their engines. */
	public DistributedTargetExplorerModel getTargetExplorerModel() throws Exception {
		if (targetExplorerModel == null) {
			targetExplorerModel = new DistributedTargetExplorerModel(JMXUtils.getNodeName(getObjectName()),
					new HashSet<ModuleType>(), false, false, getVisit().getMBeanServerConnection());
		}
		return targetExplorerModel;
	}

	public DistributedTargetExplorerSelectionModel getTargetSelectionModel() throws Exception {
		if (targetSelectionModel == null) {
			// A fresh, empty DeploymentTargetType is handed to the selection model, so
			// deploymentTarget and targetSelectionModel are always built together.
			deploymentTarget = new ObjectFactory().createDeploymentTargetType();
			targetSelectionModel = new DistributedTargetExplorerSelectionModel(getTargetExplorerModel(), deploymentTarget,
					new ArrayList<String>(), false);
		}
		return targetSelectionModel;
	}

	/**
	 * The containers chosen: all of them, those of a chosen node, or the chosen ones.
	 */
	private List<String> getTargetContainers() throws Exception {
		List<String> containers = new ArrayList<String>();
		// Called for its side effect of ensuring deploymentTarget exists; reading the field
		// without this call first would throw a NullPointerException.
		getTargetSelectionModel();
		Iterator<?> iter = deploymentTarget.getAllTargetsOrTarget().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			String[] names = null;
			// AllTargets expands to the containers of the page's own node, an entry with a node
			// name to that node's containers, and any other entry to its one container; entries
			// other than AllTargets are cast to AppTargetType.
			if (obj instanceof AllTargetsType) {
				names = getTargetExplorerModel().getContainerNames(JMXUtils.getNodeName(getObjectName()));
			} else if (((AppTargetType) obj).isSetNodeName()) {
				names = getTargetExplorerModel().getContainerNames(((AppTargetType) obj).getNodeName());
			} else {
				names = new String[] { ((AppTargetType) obj).getEngineContainerName() };
			}
			if (names == null)
				continue;
			for (String name : names) {
				// Duplicates are dropped while keeping first-seen order: AllTargets giving [c1,
				// c2] followed by a pick of c1 yields [c1, c2].
				if (!containers.contains(name))
					containers.add(name);
			}
		}
		return containers;
	}

	/**
	 * Deploys each chosen module, under the name given in its row, on each chosen container and
	 * starts it.
	 */
	public void onDeploy(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2) getComponent("deployForm");
		// The form already shows its field errors, so nothing is deployed.
		if (form.hasFieldErrors())
			return;
		try {
			List<IModuleView> selected = getModuleSelectionModel().getModuleSelectedInfos();
			List<String> containers = getTargetContainers();
			Explosive explosive = new Explosive();
			// Both checks run before any deployment, so an empty module or target selection
			// changes nothing on the node.
			if (selected.isEmpty()) {
				explosive.setMessage(getMessages().getMessage("deploy.modules.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}
			if (containers.isEmpty()) {
				explosive.setMessage(WebUtils.getMessage(cycle, "amd.targets.error"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Target[] targets = new Target[containers.size()];
			for (int i = 0; i < targets.length; i++)
				targets[i] = new TargetImpl(JMXUtils.getJ2eeServerName(containers.get(i)));

			MBeanServerConnection msFacade = getVisit().getMBeanServerConnection();
			JEUSManagerMBean jeusManager = getJeusManager();
			DeploymentCommander commander = new DeploymentCommander();
			List<String> completed = new ArrayList<String>();
			List<String> failed = new ArrayList<String>();
			for (IModuleView module : selected) {
				ApplicationType appType = jeusManager.getApplicationType(module.getModuleInfo().getModulePath());
				setName(appType, module.getModuleInfo().getModuleName());
				JeusProgressObject po = new JeusProgressObject();
				commander.distribute(targets, appType, msFacade, po, true);
				TargetModuleID[] result = po.getResultTargetModuleIDs();
				// A module counts as completed only when it got one result ID per target: with 3
				// containers and 2 IDs back, it is listed as failed.
				if (result.length == targets.length)
					completed.add(module.getModuleInfo().getModuleName());
				else
					failed.add(module.getModuleInfo().getModuleName());
			}

			// The node tree is refreshed even when some modules failed; when any failed, the
			// message lists only the failed modules.
			explosive.addRefresh("nodetreePane");
			if (failed.isEmpty()) {
				explosive.setMessage(getMessages().format("deploy.success", completed.toString(), containers.toString()));
			} else {
				explosive.setMessage(getMessages().format("deploy.fail", failed.toString(), containers.toString()));
			}
			// Dropping the module caches makes the next render query the deployed modules again,
			// so the ones just deployed leave the list.
			modules = null;
			moduleSelectionModel = null;
			Dynamite.lay(cycle, explosive);
		} catch (Throwable e) {
			// Any error, including one mid-loop after some modules were deployed, is shown on the
			// form, and no message for the completed ones is laid.
			form.setFail(e);
		}
	}

	/** The module's name element takes the name given. */
	private void setName(ApplicationType appType, String name) {
		// Only the first element whose local name is "name" is replaced; a descriptor with none is
		// left unchanged and keeps whatever name it carries.
		List<JAXBElement<?>> npd = appType.getNameAndPathAndDeploymentType();
		for (int i = 0; i < npd.size(); i++) {
			if (npd.get(i).getName().getLocalPart().equals("name")) {
				npd.set(i, new ObjectFactory().createApplicationTypeName(name));
				return;
			}
		}
	}
}
