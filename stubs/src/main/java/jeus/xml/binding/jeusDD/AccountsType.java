/* Stand-in for the host application server's API: JAXB binding of the descriptor type accounts. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of a security domain's accounts.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accountsType", propOrder = {"users", "groups"})
@XmlRootElement(name = "accounts")
public class AccountsType extends JeusBinding {

    @XmlElement(name = "users")
    protected UsersType users;

    @XmlElement(name = "groups")
    protected GroupsType groups;

    public UsersType getUsers() {
        return users;
    }

    public void setUsers(UsersType value) {
        this.users = value;
    }

    public GroupsType getGroups() {
        return groups;
    }

    public void setGroups(GroupsType value) {
        this.groups = value;
    }
}
