/*
 * Serializable display row for a group, holding its object name, name, description and subgroups.
 * The subgroups are themselves GroupView rows that carry only a name.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import jeus.xml.binding.jeusDD.GroupType;

public class GroupView implements Serializable
{
    private ObjectName objectName;
    private String name;    
    private List subGroup;
    private String description;

    public GroupView(ObjectName objectName, GroupType group)
    {
        this.objectName = objectName;
        this.name = group.getName();        
        // The string subgroup names are turned into name-only child views, so a page can treat
        // parent and child rows the same way.
        this.subGroup = setGroup(group.getSubgroup());
        this.description = group.getDescription();
    }

    /**
     * Used for the child rows; objectName stays null, and the caller-supplied subgroup list and
     * description are kept as given.
     */
    public GroupView(String name, List subGroup, String description)
    {
        this.name = name;
        this.subGroup = subGroup;
        this.description = description;
    }

    /**
     * Produces one GroupView per subgroup name in order; an empty input gives an empty list.
     */
    private List setGroup(List groupList)
    {
        List groupView = new ArrayList();
        if(!groupList.isEmpty())
        {
            Iterator itr = groupList.iterator();
            while(itr.hasNext())
            {
                String group = (String)itr.next();
                groupView.add(new GroupView(group, null, null));
            }
        }
        return groupView;
    }

    public ObjectName getObjectName()
    {
        return this.objectName;
    }

    public String getName()
    {
        return this.name;
    }

    public List getSubGroup()
    {
        return this.subGroup;
    }   

    public String getDescription()
    {
        return this.description;
    }
}
