/*
 * Tracks which nodes, containers, context groups and virtual hosts a user has ticked in a target
 * tree, and writes the choices into a DeploymentTargetType. The tree is read through a cursor, so
 * calls must come in tree order. Each isNodeSelected or setNodeSelected call moves to the next
 * node of the data model and resets the container index. Each container call that reaches
 * getContainerName moves to the next container of that node. The option getters and setters record
 * the current context group and virtual host, which getKey and the virtual host methods use, and
 * selected hosts are kept as node:container:group:host keys in a list shared with the caller.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import jeus.tool.webadmin.component.AbstractTargetExplorerSelectionModel;
import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.xml.binding.jeusDD.AllTargetsType;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.WebContextGroupType;

public class DistributedTargetExplorerSelectionModel extends
		AbstractTargetExplorerSelectionModel {
	/**
	 * The target list being edited in place; every selection change goes straight into it.
	 */
	private DeploymentTargetType deploymentTarget;

	/**
	 * Cursor into nodeNames; wraps to zero after the last node.
	 */
	private int ni;

	/**
	 * Cursor into the current node's container names; reset whenever the node cursor moves.
	 */
	private int ci;
	
	private String[] nodeNames;

	private ITargetExplorerModel dataModel;

	private ObjectFactory objFact = new ObjectFactory();

	private String currentNodeName;

	private String currentContainerName;
	
	private String currentContextGroupName;
	
	private String currentVirtualHostName;

	/**
	 * Together with isWCGCreated, records the context group whose host list setContextGroupOption
	 * last cleared, so each group is cleared only once per run of calls.
	 */
	private String contextGroupName;

	private boolean allTargets;
	
	/**
	 * Set by isNodeSelected. When true, isContainerSelected reports true without moving the
	 * container cursor.
	 */
	private boolean nodeSelected;
	
	private AllTargetsType allTargetsType;

	/**
	 * The caller's list, stored by reference, so added keys are visible to the caller. It may also
	 * hold the marker isDoneOptionPrevious, which setContextGroupOption checks.
	 */
	private List<String> selectedVhostList;
   
	private boolean isWCGCreated;
	
	/**
	 * When true, setContextGroupOption empties a group's host list before the first option is
	 * added to it.
	 */
	private boolean isPermanentDeploy;

	public DistributedTargetExplorerSelectionModel(ITargetExplorerModel dataModel,
			DeploymentTargetType deploymentTarget, List<String> selectedVhostList, boolean isPermanentDeploy) {
	
		this.nodeNames=dataModel.getNodeNames();
		
		this.deploymentTarget = deploymentTarget;
		this.dataModel = dataModel;
		this.selectedVhostList = selectedVhostList;
		this.isPermanentDeploy=isPermanentDeploy;
		isWCGCreated=false;
		contextGroupName=null;

		ni = 0;
		ci = 0;

		// If an AllTargetsType is present, the model starts in all-targets mode and any other
		// targets are discarded so that element stands alone.
		List targetList = deploymentTarget.getAllTargetsOrTarget();
		Iterator iter = targetList.iterator();

		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof AllTargetsType))
				continue;
			
			this.allTargets = true;
			this.allTargetsType = (AllTargetsType) obj;

			if (targetList.size() > 1) {
				deploymentTarget.unsetAllTargetsOrTarget();
				deploymentTarget.getAllTargetsOrTarget().add(allTargetsType);
			}
			break;
		}
	}

	public boolean isAllTargets() {
		return allTargets;
	}

	/**
	 * Turning the mode on replaces the whole list with a new AllTargetsType, so a web context
	 * group set on the earlier element is gone. Turning it off removes only that element.
	 */
	public void setAllTargets(boolean allTargets) throws JAXBException {
		if (allTargets) {
			deploymentTarget.unsetAllTargetsOrTarget();
			this.allTargetsType = objFact.createAllTargetsType();
			deploymentTarget.getAllTargetsOrTarget().add(allTargetsType);
		} else {
			deploymentTarget.getAllTargetsOrTarget().remove(allTargetsType);
			this.allTargetsType = null;
		}
		this.allTargets = allTargets;
	}

	/**
	 * Advances the node cursor, then adds a node target when selected and absent, or removes the
	 * existing one when deselected. Repeated selects add nothing.
	 */
	public void setNodeSelected(boolean selected) {
		String nodeName = getNodeName();

		Object obj = this.search(nodeName);

		if (!selected) {	
			if (obj != null)
				deploymentTarget.getAllTargetsOrTarget().remove(obj);
			return;
		}

		if (obj == null) {
			AppTargetType target = objFact.createAppTargetType();
			target.setNodeName(nodeName);
			deploymentTarget.getAllTargetsOrTarget().add(target);
		}
	}

	public boolean isNodeSelected() {
		// In all-targets mode this returns before getNodeName, so the node cursor does not
		// advance.
		if(allTargets) return true;
	
		if (this.search(getNodeName()) != null) {
			nodeSelected=true;
			return true;
		}
		nodeSelected=false;
		return false;
	}

	/**
	 * With nodes a and b, successive calls return a, b, a, because ni goes to 1, then to 2, which
	 * wraps to 0.
	 */
	private String getNodeName() {
		currentNodeName= nodeNames[ni++];
		if (ni >= nodeNames.length)
			ni= 0;

		ci = 0;
	
		return currentNodeName;
	}

	private String getContainerName() {
		// Uses the node last returned by getNodeName; the container index wraps in the same way as
		// the node index.
		String[] containerNames = dataModel.getContainerNames(currentNodeName);

		currentContainerName = containerNames[ci++];

		if (ci >= containerNames.length)
			ci = 0;

		return currentContainerName;
	}

	public boolean isContainerSelected() {
		// Returns early without consuming a container when everything, or the whole node, is
		// already targeted.
		if (allTargets||nodeSelected) return true;
		
		String containerName = getContainerName();		

		Object obj = this.search(containerName);

		return obj != null;
	}

	public void setContainerSelected(boolean selected) {
		String containerName = getContainerName();
		
		Object obj = this.search(containerName);
			
		if (!selected) {
			if (obj != null)
				deploymentTarget.getAllTargetsOrTarget().remove(obj);
			return;
		}

		if (obj == null) {
			AppTargetType target = objFact.createAppTargetType();
			target.setEngineContainerName(containerName);
			deploymentTarget.getAllTargetsOrTarget().add(target);
		}
	}

	/**
	 * For example, node n1, container n1_c1, group cg1 and host vh1 give n1:n1_c1:cg1:vh1. Unset
	 * parts appear as null.
	 */
	private String getKey() {
		return currentNodeName + ":" + currentContainerName + ":" + currentContextGroupName + ":" + currentVirtualHostName;
	}

	public boolean isVirtualHostSelected() {		
		
		// A key found in the selected list wins. Otherwise the current host is also removed from
		// the current context group's host list, so this query has a side effect.
		String key = getKey();
		
		if (selectedVhostList.contains(key))
			return true;

		WebContextGroupType contextGroup = (WebContextGroupType) this.search(currentContextGroupName);

		if (contextGroup != null)
			contextGroup.getVirtualHostName().remove(currentVirtualHostName);
				

		return false;
	}

	public void setVirtualHostSelected(boolean selected) {
		String key = getKey();
		
		// Keys are appended without a duplicate check.
		if (selected)
			selectedVhostList.add(key);

		WebContextGroupType contextGroup = (WebContextGroupType) this.search(currentContextGroupName);	
		if (contextGroup != null && !selected)
			contextGroup.getVirtualHostName().remove(currentVirtualHostName);		
	}

	/**
	 * Looks through node and container targets, skipping AllTargetsType. A target matches by its
	 * node name if set, else by its container name, and then the target is returned. If its web
	 * context group has the name, the group itself is returned instead, so callers cast according
	 * to the kind of name they pass. The first match in list order wins, and an unset list gives
	 * null.
	 */
	public Object search(String name) {
		if (!deploymentTarget.isSetAllTargetsOrTarget())
			return null;
		List list = deploymentTarget.getAllTargetsOrTarget();

		Iterator itarget = list.iterator();
		
		while (itarget.hasNext()) {
			Object obj = itarget.next();
			
			if (obj instanceof AllTargetsType) continue;
			
			AppTargetType target = (AppTargetType) obj;
			
			String targetName;

			if (target.isSetNodeName())
				targetName = target.getNodeName();
			else
				targetName = target.getEngineContainerName();

			if (targetName.equals(name))
				return obj;
			
			if (target.getWebContextGroup() == null) 
				continue;

			String targetName2 = target.getWebContextGroup().getName();

			if (targetName2.equals(name))
				return target.getWebContextGroup();			
		}
		return null;
	}

	public void endSelection() {
		// In all-targets mode the list is cut back to the single AllTargetsType.
		if (allTargets) {
			deploymentTarget.unsetAllTargetsOrTarget();
			deploymentTarget.getAllTargetsOrTarget().add(this.allTargetsType);
		} else {
			List targetList = deploymentTarget.getAllTargetsOrTarget();
			// Iterates a copy, so entries can be removed from the live list during the loop.
			Object[] targets = targetList.toArray();
			for (int i = 0; i < targets.length; i++) {
				Object obj = targets[i];
				
				if (obj instanceof AllTargetsType) continue;
				
				AppTargetType target = (AppTargetType) obj;
				if (!target.isSetEngineContainerName())
					continue;
				String container = target.getEngineContainerName();
				// Drops a container target when its node is also targeted, taking the text before
				// the first underscore as the node; for example, n1_c1 gives n1. Names without an
				// underscore, or starting with one, are kept.
				int index = container.indexOf("_");
				if (index > 0) {
					String node = container.substring(0, index);
					
					if (search(node) != null)
						targetList.remove(obj);
				}
			}
		}
	}

	@Override
	public String getAllOption() {
		// Returns the web context group name of the all-targets entry. Returns null outside that
		// mode or when no group is set.
		if (this.isAllTargets()) {
			WebContextGroupType webContextGroupType = this.allTargetsType.getWebContextGroup();

			if (webContextGroupType != null) return webContextGroupType.getName();

			return null;

		} else {
			return null;
		}
	}

	@Override
	public void setAllOption(String option) {
		// Blank options and calls outside all-targets mode are ignored; the group is created on
		// first use.
		if (this.isAllTargets() && option != null && option.trim().length() > 0) {
			WebContextGroupType webContextGroupType = this.allTargetsType.getWebContextGroup();

			if (webContextGroupType == null) {
				webContextGroupType = objFact.createWebContextGroupType();
				this.allTargetsType.setWebContextGroup(webContextGroupType);
			}

			webContextGroupType.setName(option);			
		}
	}

	@Override
	public String getNodeOption() {
		AppTargetType target = (AppTargetType) this.search(currentNodeName);

		return getContextGroupName(target);
	}

	/**
	 * Returns the target's web context group name and, when there is one, makes it the current
	 * context group used by getKey, isVhostContained and the host calls. A target without a group
	 * leaves the current group unchanged.
	 */
	private String getContextGroupName(AppTargetType target) {
		if (target != null) {
			WebContextGroupType webContextGroupType = target.getWebContextGroup();
			if (webContextGroupType != null) {
			    currentContextGroupName= webContextGroupType.getName();
			    return currentContextGroupName;
			}
			
			return null;		
		} else
			return null;
	}

	/**
	 * The argument is ignored; the value is the host last recorded by setContextGroupOption.
	 */
	private String getVirtualHostName(WebContextGroupType contextGroup) {
		return this.currentVirtualHostName;
	}

	@Override
	public void setNodeOption(String option) {
		AppTargetType target = (AppTargetType) this.search(currentNodeName);
		// Applies only when the current node is already targeted and the option is not blank.
		if ((target != null) && (option != null) && option.trim().length() > 0) {			
			setContextGroupName(target, option);
		}
	}

	private void setContextGroupName(AppTargetType target, String option) {
		WebContextGroupType webContextGroupType = target.getWebContextGroup();

		if (webContextGroupType == null) {
			webContextGroupType = objFact.createWebContextGroupType();
			target.setWebContextGroup(webContextGroupType);
		}

		webContextGroupType.setName(option);	
		// Keeps the current context group in step with the name just written.
		this.currentContextGroupName=webContextGroupType.getName();
	}

	private void setVirtaulHostName(WebContextGroupType contextGroup, String option) {
		contextGroup.getVirtualHostName().add(option);
	}

	@Override
	public String getContainerOption() {
		AppTargetType target = (AppTargetType) this.search(currentContainerName);
		return getContextGroupName(target);
	}

	@Override
	public void setContainerOption(String option) {
		AppTargetType target = (AppTargetType) this.search(currentContainerName);
		if ((target != null) && (option != null) && option.trim().length() > 0) {			
			setContextGroupName(target, option);
		}
	}

	@Override
	public String getContextGroupOption() {
		WebContextGroupType contextGroup = (WebContextGroupType) this.search(currentContextGroupName);
		return getVirtualHostName(contextGroup);
	}

	@Override
	public void setContextGroupOption(String option) {		
		WebContextGroupType contextGroup = (WebContextGroupType) this.search(currentContextGroupName);
  
        // On permanent deploy, the group's host list is cleared the first time each group is seen,
        // that is, when no group was cleared yet or this group differs from the one last cleared.
        if (isPermanentDeploy&&contextGroup!=null&&
        	(!isWCGCreated||contextGroupName==null||!contextGroupName.equals(currentContextGroupName)))
        {
        	contextGroup.getVirtualHostName().clear();
        	isWCGCreated=true;
        	contextGroupName=currentContextGroupName;
        }
        else
        {
        	contextGroup = (WebContextGroupType) this.search(currentContextGroupName);        	
        }

		// Blank options and the Default Virtual Host label, which the data model gives groups
		// without hosts, are not written.
		if ((contextGroup != null) && (option != null) && option.trim().length() > 0&&!option.equals("Default Virtual Host")) 
		{			
			currentVirtualHostName=option;
			// Only hosts the data model lists for the current group are written. When the caller's
			// list holds the marker isDoneOptionPrevious, the group's host list is emptied
			// instead.
			if(isVhostContained(option))
			{
				if(!selectedVhostList.contains("isDoneOptionPrevious"))
			 		setVirtaulHostName(contextGroup, option);
				else
					contextGroup.getVirtualHostName().clear();
			}
		}
	}

	public List<String> getSelectedVhostList() {
		return selectedVhostList;
	}

	private boolean isVhostContained(String vhostName) {
		// Host names come from the data model, keyed by the current context group name.
		String[] vhosts=dataModel.getVirtualHostNames(currentContextGroupName);
		List<String> vhostList = new ArrayList<String>(Arrays.asList(vhosts));
		return vhostList.contains(vhostName);
	}
	
	public DeploymentTargetType getDeploymentTarget()
	{
		return deploymentTarget;
	}
}
