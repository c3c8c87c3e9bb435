/*
 * Tapestry page that edits one user of a security domain's accounts configuration. Activation
 * takes a UserView from the parameters, finds the matching UserType by name in the AccountsType
 * loaded from the JAXB source, and preselects that user's groups. The account's ObjectName comes
 * from the page's own object name, and the group choices come from the same accounts. On OK, the
 * selected groups are written into the user, and the user replaces its same-named entry in place.
 * The accounts are then stored back and the browser is redirected. The cached user and group model
 * live for one request only.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.AccountsType;
import jeus.xml.binding.jeusDD.GroupType;
import jeus.xml.binding.jeusDD.GroupsType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.UserType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

public abstract class UserConfigurationPage extends JEUSBasePage implements PageDetachListener {

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();
	
	@Persist
	public abstract UserView getUserView();

	public abstract void setUserView(UserView userView);

	/**
	 * Used as the jeusType key when building the accounts ObjectName.
	 */
	private static final String ACCOUNTS_SERVICE_TYPE = "AccountsService";

	/**
	 * Per-request cache filled by getUser; cleared in pageDetached.
	 */
	private UserType user = null;
	private IPropertySelectionModel groupModel;
	private ObjectFactory			objFact;
	
	private List selectedGroup;
	private String algorithm;
	
	private static final String DEFAULT_ALGORITHM = "plain";
	
	/**
	 * Drops the cached user and group model, so the next request reloads them from the JAXB source
	 * instead of reusing a detached copy.
	 */
	public void pageDetached(PageEvent event) {
		user = null;
		groupModel = null;
	}	
	
	/**
	 * objFact must exist before getUser can fall back to creating an empty UserType.
	 */
	public void finishLoad() {
		objFact = new ObjectFactory();
	}
	
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);
		
		// parameters[1] must be a UserView; a shorter array or another type throws here.
		setUserView((UserView) parameters[1]);
		
		try {
			// Checked failures from the lookup are rethrown unchecked, so activation fails
			// outright.
			user = getUser();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		setUserGroupSelected(user.getGroup());
		
		setUserPasswordAlgorithm(getUserView().getAlgorithm());


	}
	
	/**
	 * Exact name match against the UserView's name; the first match wins. If no user matches, a
	 * new empty UserType is cached but not added to the accounts here; onRepositoryUserOk inserts
	 * it.
	 */
	public UserType getUser() throws Exception {
		if (user != null) return user;
		
		List users = getAccounts().getUsers().getUser();
		Iterator itr = users.iterator();
		while (itr.hasNext()) {
			UserType loop = (UserType)itr.next();
			if (loop.getName().equals(getUserView().getName())) {
				user = loop;
				break;
			}
		}
		if (user == null) {
			user = objFact.createUserType();
		}
		return user;
	}

	public AccountsType getAccounts() throws Exception {
		IJAXBSource source = getJaxbSource();
		
		ObjectName objectName = getAccountsObjectName();
		
		return (AccountsType)source.getInstance(objectName);
	}
	
	/**
	 * Copies the domain and the JMXManager, JeusManager and name keys from the page's object name,
	 * and fixes the rest. For example, d:JMXManager=a,JeusManager=b,name=dom1 becomes
	 * d:JMXManager=a,JeusManager=b,SecurityService=SecurityService,j2eeType=SecurityDomain,jeusType=AccountsService,name=dom1.
	 */
	private ObjectName getAccountsObjectName() throws MalformedObjectNameException {
		ObjectName objectName = getObjectName();
		String accountObjectName = objectName.getDomain() + ":" +
			"JMXManager" + "=" + objectName.getKeyProperty("JMXManager") + "," +
			"JeusManager" + "=" + objectName.getKeyProperty("JeusManager") + "," +
			"SecurityService" + "=" + "SecurityService" + "," +
			"j2eeType" + "=" + "SecurityDomain" + "," +
			"jeusType" + "=" + ACCOUNTS_SERVICE_TYPE + "," +
			"name" + "=" + objectName.getKeyProperty("name");
		return new ObjectName(accountObjectName);
	}
	
	/**
	 * Missing groups give an empty model. Each option uses the group name as both label and value.
	 */
	public IPropertySelectionModel getGroupModel() throws Exception {
		if(groupModel != null)
			return groupModel;
		
		GroupsType groups = getAccounts().getGroups();
		List groupList = groups != null ? groups.getGroup() : new ArrayList();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		Iterator iter = groupList.iterator();
		while (iter.hasNext()) {
			GroupType group = (GroupType)iter.next();
			String groupName = group.getName();
			model.addOption(groupName, groupName);
		}
		
		groupModel = model;
		return groupModel;
	}
	
	public void onRepositoryUserOk(IRequestCycle cycle) {
		
		JEUSForm2 form = (JEUSForm2) this.getComponent("repositoryConfigUserForm");
		if(form.hasFieldErrors())
			return;
		
		try {
			AccountsType accounts = getAccounts();
			UserType user = getUser();
			IJAXBSource source = getJaxbSource();
			
			JAXBUtils.unsetBindings(accounts);
			
			List groupList = getUserGroupSelected();
			// Existing groups are cleared first, so the saved list is exactly the selection, not a
			// merge.
			if(user.getGroup() != null) user.getGroup().clear();
			Iterator itr = groupList.iterator();
			while(itr.hasNext()) {
				String group = (String)itr.next();
				user.getGroup().add(group);
			}
			
			// Iterates a copy so the removal does not disturb the iterator. index stops at the
			// matched slot, or reaches the list size if no name matches, so the add below either
			// puts the user back in place or appends it. With users [a,b,c] and b being edited, b
			// is removed at 1 and the user is inserted at 1.
			int index = 0;
			List tmpList = new ArrayList();
			tmpList.addAll(accounts.getUsers().getUser());
			Iterator userItr = tmpList.iterator();
			while(userItr.hasNext()) {
				UserType oldUser = (UserType)userItr.next();
				if(oldUser.getName().equals(getUserView().getName())) {
					accounts.getUsers().getUser().remove(index);
					break;
				}
				index++;
			}
			
			accounts.getUsers().getUser().add(index, user);
			
			source.setInstance(getAccountsObjectName(), accounts, false);
			
			// redirect
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.message.config.success", user.getName()));
			Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Accounts",
							  this.getObjectName().getCanonicalName());
			
			/* Clear the form data so that it does not remain on the user page. */
			user.setName(null);
			user.setPassword(null);
			user.unsetGroup();
			setUserGroupSelected(new ArrayList());
			user.setDescription(null);
			
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}
	
	public List getUserGroupSelected() {
		return selectedGroup;
	}

	public void setUserGroupSelected(List groupList) {
		selectedGroup = groupList;
	}
	
	public abstract void setUserPasswordAlgorithm(String algorithm);
	
	public abstract String getUserPasswordAlgorithm();

}
