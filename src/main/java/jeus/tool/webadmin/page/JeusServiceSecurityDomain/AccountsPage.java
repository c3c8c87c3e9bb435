/*
 * A Tapestry page that manages a security domain's accounts in two separate ways. Users and groups
 * are edited through a JAXB accounts object, fetched from and written back to the injected
 * IJAXBSource under a derived AccountsService ObjectName. Login subjects are edited live through
 * invocations on the subject-store MBean found through the domain's "Subjects" attribute.
 * Persisted user, group and createMode properties carry the edit target between requests: an
 * onChange*Mode call must pick a fresh or cloned entry before the matching onRepository*Ok handler
 * saves it. The cached selection models last for a single request.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import jeus.security.base.Subject;
import jeus.tool.webadmin.component.Dynamite;
import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.JEUSForm2;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.page.JEUSBasePage;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.AccountsType;
import jeus.xml.binding.jeusDD.GroupType;
import jeus.xml.binding.jeusDD.GroupsType;
import jeus.xml.binding.jeusDD.ObjectFactory;
import jeus.xml.binding.jeusDD.UserType;
import jeus.xml.binding.jeusDD.UsersType;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.event.PageBeginRenderListener;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Abstract so Tapestry can supply the bodies of the abstract property accessors declared below;
 * the page also listens for its own detach and begin-render events.
 */
public abstract class AccountsPage extends JEUSBasePage implements PageDetachListener, PageBeginRenderListener {
	/**
	 * Set in finishLoad and used to create empty UserType, GroupType and GroupsType instances; it
	 * is null until that call has run.
	 */
	private ObjectFactory objFact;

	/**
	 * Subject-name options built lazily by getModel and cleared on detach, so each request reads
	 * them again from the MBean server.
	 */
	private IPropertySelectionModel model;

	/**
	 * Group-name options built lazily from the accounts object and cleared on detach, like model.
	 */
	private IPropertySelectionModel groupModel;

	private static final String ACCOUNTS_SERVICE_TYPE = "AccountsService";

	/**
	 * The value "plain" counts as no algorithm: when it is chosen, null is passed to
	 * Subject.makeSubject. It is also restored as the user form's algorithm after each successful
	 * save.
	 */
	private static final String DEFAULT_ALGORITHM = "plain";

	@InjectObject("service:webadmin.state.JAXBSource")
	public abstract IJAXBSource getJaxbSource();

	/**
	 * Entering through an external link clears the persisted edit state, so no user or group form
	 * from an earlier visit stays open.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		super.activateExternalPage(parameters, cycle);

		setUser(null);
		setGroup(null);
		setCreateMode(false);
	}

	// PageDetachListener
	public void pageDetached(PageEvent event) {
		// Pages are pooled and reused, so dropping the caches here stops one request's option
		// lists from reaching the next.
		model = null;
		groupModel = null;
	}

	// PageBeginRenderListener
	public void pageBeginRender(PageEvent event) {
		super.pageBeginRender(event);
	}

	public void finishLoad() {
		objFact = new ObjectFactory();
	}

	/**
	 * Returns the cached model when one exists; otherwise it queries the MBean server.
	 */
	public IPropertySelectionModel getModel() throws Exception {
		if (model != null)
			return model;

		MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();
		// The domain MBean's "Subjects" attribute is a String array, and only its first entry is
		// used as the subject store's name; an empty array throws ArrayIndexOutOfBoundsException.
		ObjectName objName = new ObjectName(((String[])msFacade.getAttribute(getSubjectName(), "Subjects"))[0]);
		Set result = (Set)msFacade.getAttribute(objName, "SubjectNames");

		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();

		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			String name = (String)iter.next();
			model.addOption(name, name);
		}

		return this.model = model;
	}

	/**
	 * Maps the page's ObjectName to the security domain MBean name. For example,
	 * "d:JMXManager=a,JeusManager=b,SecurityService=SecurityService,j2eeType=SecurityDomain,jeusType=AccountsService,name=x"
	 * becomes the same name with jeusType=SecurityDomain. A name with no jeusType key throws
	 * NullPointerException.
	 */
	private ObjectName getSubjectName() throws MalformedObjectNameException {
		ObjectName objectName = getObjectName();

		if (objectName.getKeyProperty("jeusType").equals("SecurityDomain"))
			return objectName;

		// The order of keys in this string has no effect on ObjectName equality; only the key
		// values matter, and j2eeType is copied unchanged.
		String subjectName = objectName.getDomain() + ":" + "JMXManager" + "="
			+ objectName.getKeyProperty("JMXManager") + "," + "JeusManager" + "="
			+ objectName.getKeyProperty("JeusManager") + "," + "SecurityService" + "="
			+ "SecurityService" + "," + "j2eeType" + "="
			+ objectName.getKeyProperty("j2eeType") + "," + "jeusType"
			+ "=" + "SecurityDomain" + "," + "name" + "="
			+ objectName.getKeyProperty("name");

		return new ObjectName(subjectName);
	}

	public IPropertySelectionModel getGroupModel() throws Exception {
		if (groupModel != null)
			return groupModel;

		GroupsType groups = getAccounts().getGroups();
		// A missing groups element gives an empty model instead of a NullPointerException.
		List groupList = groups != null ? groups.getGroup() : new ArrayList();
		GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
		Iterator iter = groupList.iterator();

		while (iter.hasNext()) {
			GroupType group = (GroupType)iter.next();
			String groupName = group.getName();
			model.addOption(groupName, groupName);
		}

		return groupModel = model;
	}

	/**
	 * Derives the accounts MBean name from the current name. From a SecurityService name, j2eeType
	 * becomes SecurityDomain. From any other name, the old jeusType moves into j2eeType and the
	 * SecurityService key is copied. In both cases jeusType becomes AccountsService.
	 */
	private ObjectName getAccountsObjectName() throws MalformedObjectNameException {
		ObjectName objectName = getObjectName();
		String j2eeType;
		String securityService;

		if (objectName.getKeyProperty("jeusType").equals("SecurityService")) {
			j2eeType = "SecurityDomain";
			securityService = "SecurityService";
		} else {
			j2eeType = objectName.getKeyProperty("jeusType");
			securityService = objectName.getKeyProperty("SecurityService");
		}

		String accountObjectName = objectName.getDomain() + ":" + "JMXManager" + "="
			+ objectName.getKeyProperty("JMXManager") + "," + "JeusManager" + "="
			+ objectName.getKeyProperty("JeusManager") + "," + "SecurityService" + "="
			+ securityService + "," + "j2eeType" + "=" + j2eeType + "," + "jeusType"
			+ "=" + ACCOUNTS_SERVICE_TYPE + "," + "name" + "="
			+ objectName.getKeyProperty("name");

		return new ObjectName(accountObjectName);
	}

	public AccountsType getAccounts() throws Exception {
		ObjectName objectName = getAccountsObjectName();

		// Each call fetches the instance again from the JAXB source; nothing is cached on the
		// page.
		return (AccountsType)getJaxbSource().getInstance(objectName);
	}

	public List<UserView> getUsers() throws Exception {
		List<UserView> userView = new ArrayList<UserView>();
		// Unlike getGroups, this assumes the users element is present.
		List users = getAccounts().getUsers().getUser();
		Iterator itr = users.iterator();

		while (itr.hasNext()) {
			UserType user = (UserType)itr.next();
			// The domain name is recomputed for every user; each view gets an equal ObjectName.
			userView.add(new UserView(getSubjectName(), user));
		}

		return userView;
	}

	public List<GroupView> getGroups() throws Exception {
		List<GroupView> groupView = new ArrayList<GroupView>();
		GroupsType groups = getAccounts().getGroups();

		if (groups != null) {
			List users = groups.getGroup();
			Iterator itr = users.iterator();

			while (itr.hasNext()) {
				GroupType group = (GroupType)itr.next();
				groupView.add(new GroupView(getSubjectName(), group));
			}
		}
		return groupView;
	}

	/**
	 * The persisted edit target survives across requests until a save, a delete or an external
	 * activation clears it.
	 */
	@Persist
	public abstract UserType getUser();

	public abstract void setUser(UserType user);

	@Persist
	public abstract GroupType getGroup();

	public abstract void setGroup(GroupType group);

	@Persist
	public abstract boolean isCreateMode();

	public abstract void setCreateMode(boolean createMode);

	/**
	 * In create mode the target is a blank UserType. Otherwise the stored target is a clone of the
	 * named user, so form edits do not touch the accounts object until the user is saved. If no
	 * name matches, the previous user and mode stay as they were.
	 */
	public void onChangeUserMode(boolean isCreate, String name) throws Exception {
		if (isCreate) {
			setUser(objFact.createUserType());
			setCreateMode(true);
		} else {
			if (name != null) {
				List<UserType> users = getAccounts().getUsers().getUser();
				int length = users.size();
				for (int i = 0; i < length; i++) {
					UserType user = users.get(i);
					if (user.getName().equals(name)) {
						setUser(user.cloneUserType());
						setCreateMode(false);
						break;
					}
				}
			}
		}

		// Clearing the group keeps only one editor, user or group, active at a time.
		setGroup(null);
	}

	public void onChangeGroupMode(boolean isCreate, String name) throws Exception {
		if (isCreate) {
			setGroup(objFact.createGroupType());
			setCreateMode(true);
		} else {
			if (name != null) {
				// Unlike getGroupModel, this assumes the groups element exists.
				List<GroupType> groups = getAccounts().getGroups().getGroup();
				int length = groups.size();
				for (int i = 0; i < length; i++) {
					GroupType group = groups.get(i);
					if (group.getName().equals(name)) {
						setGroup(group.cloneGroupType());
						setCreateMode(false);
						break;
					}
				}
			}
		}

		setUser(null);
	}

	/**
	 * Saves the persisted user: in create mode it appends the user after checking for a duplicate
	 * name; otherwise it replaces the entry that has the same name. Field errors on the form stop
	 * the save before any change.
	 */
	public void onRepositoryUserOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("repositoryConfigUserForm");
		if (form.hasFieldErrors())
			return;

		try {
			AccountsType accounts = getAccounts();
			UserType user = getUser();
			IJAXBSource source = getJaxbSource();

			JAXBUtils.unsetBindings(accounts);

			if (isCreateMode()) {
				Iterator<UserType> userItr = accounts.getUsers().getUser().iterator();
				while (userItr.hasNext()) {
					UserType existUser = (UserType)userItr.next();
					// The duplicate check is an exact, case-sensitive match on the name; a match
					// reports message 0002 and leaves the accounts unchanged.
					if (existUser.getName().equals(user.getName())) {
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle,
							"common.exception.0002", user.getName()));
						Dynamite.lay(cycle, explosive);
						return;
					}
				}

				accounts.getUsers().getUser().add(user);
				source.setInstance(getAccountsObjectName(), accounts, false);

				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.create.success", user.getName()));
				Dynamite.lay(cycle, explosive);

				setUser(null);
				setGroup(null);
				setCreateMode(false);
				// Resets the password algorithm so that the next new user starts at "plain".
				setUserPasswordAlgorithm(DEFAULT_ALGORITHM);

				return;
			}

			String userName = user.getName();
			List<UserType> users = accounts.getUsers().getUser();
			int length = users.size();

			// An update replaces the entry at the same index, so the list keeps its order. The
			// loop does not stop after a match. If no name matches, nothing is written and no
			// message is shown.
			for (int i = 0; i < length; i++) {
				if (userName.equals(users.get(i).getName())) {
					users.remove(i);
					users.add(i, user);
					source.setInstance(getAccountsObjectName(), accounts, false);

					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.update.success", user.getName()));
					Dynamite.lay(cycle, explosive);

					setUser(null);
					setGroup(null);
					setCreateMode(false);
					setUserPasswordAlgorithm(DEFAULT_ALGORITHM);
				}
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * The account name arrives as the first listener parameter. Deleting the account of the
	 * current login user is refused with message 0076.
	 */
	public void onUserDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length == 0)
			return;

		String name = params[0].toString();
		WebadminVisit visit = (WebadminVisit)getVisit();
		String userName = visit.getUserName();

		if (name.equals(userName)) {
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle,
				"common.exception.0076"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		try {
			AccountsType accounts = getAccounts();
			List users = accounts.getUsers().getUser();
			Iterator itr = users.iterator();
			boolean found = false;

			while (itr.hasNext()) {
				UserType user = (UserType)itr.next();
				if (user.getName().equals(name)) {
					// The loop breaks right after this removal, so the iterator is never advanced
					// over the changed list and no ConcurrentModificationException is thrown.
					accounts.getUsers().getUser().remove(user);

					IJAXBSource source = getJaxbSource();
					JAXBUtils.unsetBindings(accounts);

					source.setInstance(getAccountsObjectName(), accounts, false);

					setUser(null);
					setGroup(null);
					setCreateMode(false);
					found = true;
					break;
				}
			}
			if (found) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			// There is no form here, so checked failures are wrapped and thrown instead of being
			// reported through form.setFail.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The group version of onRepositoryUserOk. It creates the groups container on the first group
	 * and redirects back to the page with the domain's canonical name instead of only laying a
	 * message.
	 */
	public void onRepositoryGroupOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("repositoryConfigGroupForm");
		if (form.hasFieldErrors())
			return;

		try {
			AccountsType accounts = getAccounts();
			GroupType group = getGroup();
			IJAXBSource source = getJaxbSource();

			JAXBUtils.unsetBindings(accounts);

			if (isCreateMode()) {
				if (accounts.getGroups() == null)
					accounts.setGroups(objFact.createGroupsType());
				Iterator groupItr = accounts.getGroups().getGroup().iterator();
				while (groupItr.hasNext()) {
					GroupType existGroup = (GroupType)groupItr.next();
					if (existGroup.getName().equals(group.getName())) {
						Explosive explosive = new Explosive();
						explosive.setMessage(WebUtils.getMessage(cycle,
							"common.exception.0002", group.getName()));
						Dynamite.lay(cycle, explosive);
						return;
					}
				}

				accounts.getGroups().getGroup().add(group);
				source.setInstance(getAccountsObjectName(), accounts, false);

				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.create.success", group.getName()));
				Dynamite.redirect(cycle, explosive,
					getPageName(), getSubjectName().getCanonicalName());

				setUser(null);
				setGroup(null);
				setCreateMode(false);

				return;
			}

			String groupName = group.getName();
			List<GroupType> groups = accounts.getGroups().getGroup();
			int length = groups.size();

			// Unlike the user update, this loop stops at the first group whose name matches.
			for (int i = 0; i < length; i++) {
				if (groupName.equals(groups.get(i).getName())) {
					groups.remove(i);
					groups.add(i, group);
					source.setInstance(getAccountsObjectName(), accounts, false);

					Explosive explosive = new Explosive();
					explosive.setMessage(WebUtils.getMessage(cycle,
						"common.message.update.success", group.getName()));
					Dynamite.redirect(cycle, explosive,
						getPageName(), getSubjectName().getCanonicalName());

					setUser(null);
					setGroup(null);
					setCreateMode(false);
					break;
				}
			}
		} catch (RuntimeException re) {
			// Runtime exceptions, including Tapestry's RedirectException, are re-thrown instead of
			// being recorded on the form.
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Deletes the named group. It then removes that name from every user's group list, so no user
	 * still refers to a group that is gone. The accounts are written back only if the group
	 * existed.
	 */
	public void onGroupDeleteOk(IRequestCycle cycle) {
		Object[] params = cycle.getListenerParameters();
		if (params == null || params.length == 0)
			return;

		String name = params[0].toString();

		try {
			AccountsType accounts = getAccounts();
			List groups = accounts.getGroups().getGroup();
			Iterator itr = groups.iterator();
			boolean found = false;

			while (itr.hasNext()) {
				GroupType group = (GroupType)itr.next();
				if (group.getName().equals(name)) {
					accounts.getGroups().getGroup().remove(group);
					found = true;
					break;
				}
			}
			if (found) {
				UsersType users = accounts.getUsers();
				for (UserType user : users.getUser()) {
					Iterator<String> iter = user.getGroup().iterator();
					// Iterator.remove lets entries be dropped while the list is being walked, so
					// duplicate memberships are removed too.
					while (iter.hasNext()) {
						String group = iter.next();
						if (name.equals(group))
							iter.remove();
					}
				}

				IJAXBSource source = getJaxbSource();
				JAXBUtils.unsetBindings(accounts);

				source.setInstance(getAccountsObjectName(), accounts, false);

				setUser(null);
				setGroup(null);
				setCreateMode(false);

				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
					"common.message.remove.success", name));
				Dynamite.lay(cycle, explosive);
			}
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fetches the live subject for the selected account. Any failure becomes message 0049 (no
	 * selection) or 0032 (named account), and the method returns null. Callers check for null and
	 * stop.
	 */
	private Subject getSubject(IRequestCycle cycle) throws Exception {
		MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();
		ObjectName objectName = getSubjectObjectName();

		Subject subject = null;
		try {
			subject = (Subject)msFacade.invoke(objectName, "getSubject",
				new Object[] {getSelectedAccount()}, new String[] {String.class.getName()});
		} catch (Exception e)  {
			Explosive explosive = new Explosive();
			if (getSelectedAccount() == null)
				explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0049"));
			else
				explosive.setMessage(WebUtils
					.getMessage(cycle, "common.exception.0032", getSelectedAccount()));

			Dynamite.lay(cycle, explosive);
		}

		return subject;
	}

	/**
	 * The same first-entry lookup of the "Subjects" attribute as in getModel.
	 */
	private ObjectName getSubjectObjectName() throws Exception {
		MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();

		return new ObjectName(((String[])msFacade.getAttribute(getSubjectName(), "Subjects"))[0]);
	}

	/**
	 * Switches to the modify view only after confirming that the selected subject can be loaded.
	 */
	public void onModify(IRequestCycle cycle) {
		if (getSelectedAccount() == null) {
			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils.getMessage(cycle, "common.exception.0050"));
			Dynamite.lay(cycle, explosive);
			return;
		}

		JEUSForm2 form = (JEUSForm2)getComponent("accountsForm");

		try {
			Subject subject = getSubject(cycle);
			if (subject == null)
				return;
		} catch (Exception e) {
			form.setFail(e);
			return;
		}

		setCommand(SecurityCommand.MODIFY_COMMAND);
	}

	public void onModifyOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("modifyForm");

		// Field errors keep the modify view open so the user can correct the input.
		if (form.hasFieldErrors()) {
			setCommand(SecurityCommand.MODIFY_COMMAND);
			return;
		}

		try {
			if (!getPassword().equals(getConfirmPassword())) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils
					.getMessage(cycle, "common.exception.0031"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Subject subject = getSubject(cycle);
			if (subject == null)
				return;

			WebadminVisit visit = (WebadminVisit)getVisit();
			MBeanServerConnection msFacade = visit.getMBeanServerConnection();
			ObjectName objectName = getSubjectObjectName();

			// Modify is done as remove then add: a subject rebuilt with the same principal name and
			// the new password is made, then the old subject is removed and the new one added.

			String algorithm = null;
			// The modify algorithm takes precedence over the create algorithm, and "plain" or null
			// means none. For example, modify "plain" with create "SHA" gives "SHA"; both "plain"
			// gives null.
			if (getModifyPasswordAlgorithm() != null
					&& !getModifyPasswordAlgorithm().equals(DEFAULT_ALGORITHM)) {
				algorithm = getModifyPasswordAlgorithm();
			} else if (getPasswordAlgorithm() != null
					&& !getPasswordAlgorithm().equals(DEFAULT_ALGORITHM)) {
				algorithm = getPasswordAlgorithm();
			}

			String domainName = (String)getSubjectName().getKeyProperty("name");
			Subject newSubject = Subject.makeSubject(domainName,
				subject.getPrincipal().getName(), getPassword(), algorithm);

			// This call passes the Subject itself, with a Subject signature, whereas onRemoveOk
			// passes the account name with a String signature.
			msFacade.invoke(objectName, "removeSubject",
				new Object[] {subject}, new String[] {Subject.class.getName()});

			try {
				msFacade.invoke(objectName, "addSubject",
					new Object[] {newSubject}, new String[] {Subject.class.getName()});
			} catch (Exception e) {
				// If adding the new subject fails, the old subject is added back before the
				// original exception is re-thrown, so the account is not left missing.
				msFacade.invoke(objectName, "addSubject",
					new Object[] {subject}, new String[] {Subject.class.getName()});
				throw e;
			}

			// When the changed account is the one logged in, the visit's stored password is
			// updated to match the new one.
			if (subject.getPrincipal().getName().trim().equals(visit.getUserName()))
				visit.setPassword(getPassword());

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
				.getMessage(cycle, "common.message.update.success", getSelectedAccount()));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			form.setFail(e);
		} finally {
			// Whether the change succeeds or fails, the page stays in the modify view.
			setCommand(SecurityCommand.MODIFY_COMMAND);
		}
	}

	/**
	 * Removes the selected live subject after refusing to remove the current login user, then
	 * redirects back to the page.
	 */
	public void onRemoveOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("accountsForm");

		try {
			String name = getSelectedAccount();
			WebadminVisit visit = (WebadminVisit)getVisit();
			String userName = visit.getUserName();

			if (name.equals(userName)) {
				Explosive explosive = new Explosive();
				explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0076"));
				Dynamite.lay(cycle, explosive);
				return;
			}

			Subject subject = getSubject(cycle);
			if (subject == null)
				return;

			MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();
			ObjectName objectName = getSubjectObjectName();

			msFacade.invoke(objectName, "removeSubject",
				new Object[] {getSelectedAccount()}, new String[] {String.class.getName()});

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
				.getMessage(cycle, "common.message.remove.success", getSelectedAccount()));
			Dynamite.redirect(cycle, explosive, getPageName(), getSubjectName().getCanonicalName());
		} catch (RedirectException re) {
			// The redirect exception must propagate for the redirect to happen; the finally block
			// still resets the command first.
			throw re;
		} catch (Exception e) {
			form.setFail(e);
		} finally {
			setCommand(SecurityCommand.NO_COMMAND);
		}
	}

	public void onCreate(IRequestCycle cycle) {
		setCommand(SecurityCommand.CREATE_COMMAND);
	}

	public void onClose(IRequestCycle cycle) {
		setCommand(SecurityCommand.CLOSE_COMMAND);
	}

	public void onSave(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("accountsForm");
		try {
			ObjectName objectName = getSubjectObjectName();

			MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();

			// save is a no-argument operation, so null parameters and a null signature are passed.
			msFacade.invoke(objectName, "save", null, null);

			Explosive explosive = new Explosive();
			explosive.setMessage(WebUtils
				.getMessage(cycle, "common.message.save.success", "Subjects"));
			Dynamite.lay(cycle, explosive);
		} catch (Exception e) {
			form.setFail(e);
		}
	}

	/**
	 * Creates a live subject. The duplicate-name check runs first, then the password confirmation.
	 * Any failure keeps the create view open.
	 */
	public void onCreateOk(IRequestCycle cycle) {
		JEUSForm2 form = (JEUSForm2)getComponent("createForm");
		if (form.hasFieldErrors()) {
			setCommand(SecurityCommand.CREATE_COMMAND);
			return;
		}

		try {
			MBeanServerConnection msFacade = ((WebadminVisit)getVisit()).getMBeanServerConnection();
			ObjectName objectName = new ObjectName(((String[])msFacade.getAttribute(getSubjectName(), "Subjects"))[0]);

			Subject subject = null;
			try {
				// Any exception from getSubject is swallowed and counts as "no such subject", so
				// the name is free to create.
				subject = (Subject)msFacade.invoke(objectName, "getSubject",
					new Object[] {getName()}, new String[] {String.class.getName()});
			} catch (Exception e) {
			}

			Explosive explosive = new Explosive();

			//Duplicate name check
			if (subject != null) {
				explosive.setMessage(WebUtils.getMessage(cycle,
					"common.exception.0022", getName()));
				Dynamite.lay(cycle, explosive);
				setCommand(SecurityCommand.CREATE_COMMAND);
				return;
			}

			//Password equality check
			if (!getPassword().equals(getConfirmPassword())) {
				explosive.setMessage(WebUtils
					.getMessage(cycle, "common.exception.0031"));
				Dynamite.lay(cycle, explosive);
				setCommand(SecurityCommand.CREATE_COMMAND);
				return;
			}

			String algorithm = null;
			if (getModifyPasswordAlgorithm() != null
					&& !getModifyPasswordAlgorithm().equals(DEFAULT_ALGORITHM)) {
				algorithm = getModifyPasswordAlgorithm();
			} else if (getPasswordAlgorithm() != null
					&& !getPasswordAlgorithm().equals(DEFAULT_ALGORITHM)) {
				algorithm = getPasswordAlgorithm();
			}

			String domainName = (String)getSubjectName().getKeyProperty("name");
			subject = Subject.makeSubject(domainName, getName(), getPassword(), algorithm);

			msFacade.invoke(objectName, "addSubject",
				new Object[] {subject}, new String[] {Subject.class.getName()});

			explosive.setMessage(WebUtils
				.getMessage(cycle, "common.message.create.success", getName()));
			Dynamite.lay(cycle, explosive);

			setCommand(SecurityCommand.NO_COMMAND);
		} catch (Exception e) {
			form.setFail(e);
			setCommand(SecurityCommand.CREATE_COMMAND);
		}
	}

	/**
	 * Only a two-element parameter array changes the selection, and its second element is the
	 * account name; any other shape keeps the current selection.
	 */
	public void onChangeTab(IRequestCycle cycle) {
		setCommand(SecurityCommand.MODIFY_COMMAND);

		Object[] params = cycle.getListenerParameters();

		if (params != null && params.length == 2)
			setSelectedAccount(params[1].toString());
	}

	public abstract void setCommand(SecurityCommand command);

	public abstract void setTabCommand(SecurityCommand tabCommand);

	public abstract SecurityCommand getTabCommand();

	public abstract String getSelectedAccount();

	public abstract void setSelectedAccount(String selectedAccount);

	/**
	 * Returns a copy so that the form does not hold the user's own list; getUser must not be null
	 * here.
	 */
	public List<String> getUserGroupSelected() {
		List<String> groups = getUser().getGroup();
		return new ArrayList<String>(groups);
	}

	/**
	 * Replaces the contents of the persisted user's list in place, so the clone being edited gets
	 * the new memberships.
	 */
	public void setUserGroupSelected(List<String> groupList) {
		List<String> groups = getUser().getGroup();
		groups.clear();
		groups.addAll(groupList);
	}

	public List<String> getSubGroupSelected() {
		List<String> subGroups = getGroup().getSubgroup();
		return new ArrayList<String>(subGroups);
	}

	/**
	 * The same in-place replacement, applied to the edited group's subgroups.
	 */
	public void setSubGroupSelected(List<String> groupList) {
		List<String> subGroups = getGroup().getSubgroup();
		subGroups.clear();
		subGroups.addAll(groupList);
	}

	public abstract String getName();

	public abstract String getPassword();

	public abstract String getConfirmPassword();

	public abstract String getModifyPasswordAlgorithm();

	public abstract String getPasswordAlgorithm();

	@Persist
	public abstract void setUserPasswordAlgorithm(String userPasswordAlgorithm);

	public abstract String getUserPasswordAlgorithm();
}
