/*
 * Runs the page that edits which subgroups belong to one group in a security domain's accounts.
 * activateExternalPage takes the group name from the request parameters, loads the group and seeds
 * the selected-subgroup list from it. onRepositoryGroupOk writes the selection back into the group
 * and puts the group at its old position in the accounts list. It then stores the accounts under
 * the accounts object name derived from this page's object name. The group and the option list are
 * cached per request and cleared in pageDetached.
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
import jeus.tool.webadmin.util.ElementNotFoundException;
import jeus.tool.webadmin.util.JAXBUtils;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.xml.IJAXBSource;
import jeus.xml.binding.jeusDD.AccountsType;
import jeus.xml.binding.jeusDD.GroupType;
import jeus.xml.binding.jeusDD.ObjectFactory;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.Persist;
import org.apache.tapestry.engine.IPageLoader;
import org.apache.tapestry.event.PageDetachListener;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.spec.IComponentSpecification;

public abstract class GroupConfigurationPage extends JEUSBasePage implements PageDetachListener
{
    private static final String ACCOUNTS_SERVICE_TYPE = "AccountsService";

    /**
     * Both caches are filled lazily by getGroup and getGroupModel and reset on every page detach,
     * so the next request re-reads the accounts.
     */
    private GroupType group = null;
    private IPropertySelectionModel groupModel;
    /**
     * Names of the subgroups chosen in the form; seeded from the group's current subgroups on
     * activation.
     */
    private List subGroupSelected;
    private ObjectFactory objFact;

    @Persist
    public abstract void setGroupName(String name);

    public abstract String getGroupName();

    public void pageDetached(PageEvent event)
    {
        this.groupModel = null;
        this.group = null;
    }

    @InjectObject("service:webadmin.state.JAXBSource")
    public abstract IJAXBSource getJaxbSource();

    public void finishLoad(IRequestCycle cycle, IPageLoader loader, IComponentSpecification specification)
    {
        super.finishLoad(cycle, loader, specification);
        objFact = new ObjectFactory();
    }

    /* (non-Javadoc)
     * @see org.apache.tapestry.html.BasePage#activateExternalPage(java.lang.Object[], org.apache.tapestry.IRequestCycle)
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle)
    {
        super.activateExternalPage(parameters, cycle);
        // The group name is expected as the second activation parameter, so fewer than two
        // parameters make this line throw.
        setGroupName((String)parameters[1]);
        try
        {
            group = getGroup();
        }
        catch(Exception e)
        {
            e.printStackTrace();   
            throw new RuntimeException(e);
        }
        // A name that matches no group in the accounts leaves group null and is reported as an
        // element-not-found error.
        if(group == null)
        {
            throw new ElementNotFoundException(WebUtils.getMessage(cycle, "common.exception.element_not_found", new String[] {"group", getGroupName()}));
        }
        setSubGroupSelected(group.getSubgroup());
    }

    public void onRepositoryGroupOk(IRequestCycle cycle)
    {
        JEUSForm2 form = (JEUSForm2) getComponent("repositoryConfigGroupForm");
        if(form.hasFieldErrors())
        {
            return;
        }

        try
        {
            AccountsType accounts = getAccounts();
            GroupType group = getGroup();

            IJAXBSource source = getJaxbSource();
            JAXBUtils.unsetBindings(accounts);

            List groupList = getSubGroupSelected();
            // The group's current subgroups are cleared and then refilled from the selection, so
            // the stored list mirrors exactly what was chosen.
            if(group.getSubgroup() != null)
            {
                group.getSubgroup().clear();
            }
            Iterator itr = groupList.iterator();
            while(itr.hasNext())
            {
                String subgroup = (String)itr.next();
                group.getSubgroup().add(subgroup);
            }

			// The loop walks a copy so that removing from the live list cannot disturb the
			// iterator. With groups [a, b, c] and b edited, index stops at 1: b is removed and the
			// edited group is inserted back at 1. If no name matches, index ends at the list size
			// and the group is appended.
			List tmpList = new ArrayList();
			tmpList.addAll(accounts.getGroups().getGroup());
			
			// replace the old entry at its position, or append if not found
			Iterator groupItr  = tmpList.iterator();
			int index = 0;
			while(groupItr.hasNext())
			{
				GroupType oldGroup = (GroupType)groupItr.next();
				if(oldGroup.getName().equals(this.getGroupName()))
				{
					accounts.getGroups().getGroup().remove(index);  
					break;
				}
				index++;
			}
			accounts.getGroups().getGroup().add(index,group);
            source.setInstance(getAccountsObjectName(), accounts, false);

            Explosive explosive = new Explosive();
            explosive.setMessage(WebUtils.getMessage(cycle, "common.message.create.success", group.getName()));           
            Dynamite.redirect(cycle, explosive, "JeusServiceSecurityDomain_Accounts", getObjectName().getCanonicalName());
            group.setName(null);
            group.unsetSubgroup();
            setSubGroupSelected(new ArrayList());
            group.setDescription(null);
        }
        catch(RuntimeException re)
        {
            throw re;
        }
        catch(Exception e)
        {
            form.setFail(e);
        }
    }

    public AccountsType getAccounts()
        throws Exception
    {
        ObjectName objectName = getAccountsObjectName();
        return (AccountsType) getJaxbSource().getInstance(objectName);
    }

    private ObjectName getAccountsObjectName()
        throws MalformedObjectNameException
    {
        ObjectName objectName = getObjectName();
        // Keeps the domain and the JMXManager, JeusManager and name keys of this page's object
        // name, and adds fixed keys for the accounts service. For example,
        // "d:JMXManager=m,JeusManager=j,name=n" becomes
        // "d:JMXManager=m,JeusManager=j,SecurityService=SecurityService,j2eeType=SecurityDomain,jeusType=AccountsService,name=n".
        String accountObjectName = objectName.getDomain() + ":" + "JMXManager" + "=" +
                                   objectName.getKeyProperty("JMXManager") + "," +
                                   "JeusManager" + "=" +
                                   objectName.getKeyProperty("JeusManager") + "," +
                                   "SecurityService" + "=" + "SecurityService" + "," +
                                   "j2eeType" + "=" + "SecurityDomain" + "," +
                                   "jeusType" + "=" + ACCOUNTS_SERVICE_TYPE + "," +
                                   "name" + "=" + objectName.getKeyProperty("name");
        return new ObjectName(accountObjectName);
    }

    /**
     * Returns the cached group if one is set; otherwise it scans the accounts for the first group
     * whose name equals the persisted group name. It caches and returns that group, or returns
     * null when none matches.
     */
    public GroupType getGroup()
        throws Exception
    {
        if(this.group != null)
        {
            return this.group;
        }
        List users = getAccounts().getGroups().getGroup();
        Iterator itr = users.iterator();
        while(itr.hasNext())
        {
            GroupType group = (GroupType)itr.next();
            if(group.getName().equals(this.getGroupName()))
            {
                this.group = group;
                return this.group;
            }
        }
        return this.group;
    }

    /**
     * One option per group in the accounts, with the group name used as both label and value;
     * built once and reused until the page detaches.
     */
    public IPropertySelectionModel getGroupModel()
        throws Exception
    {
        if(groupModel != null)
        {
            return groupModel;
        }
        List groupList = getAccounts().getGroups().getGroup();
        GeneralPropertySelectionModel model = new GeneralPropertySelectionModel();
        Iterator iter = groupList.iterator();
        while(iter.hasNext())
        {
            GroupType group = (GroupType) iter.next();
            String groupName = group.getName();
            model.addOption(groupName, groupName);
        }
        groupModel = model;
        return groupModel;
    }

    public List getSubGroupSelected()
    {
        return subGroupSelected;
    }

    public void setSubGroupSelected(List groupList)
    {
        this.subGroupSelected = groupList;
    }
}
