/* Stand-in for the host application server's API: JAXB binding of the descriptor type user. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userType", propOrder = {"name", "password", "description", "group"})
public class UserType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "password")
    protected String password;

    @XmlElement(name = "description")
    protected String description;

    @XmlElement(name = "group")
    protected List<String> group;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<String> getGroup() {
        if (group == null) {
            group = new ArrayList<String>();
        }
        return this.group;
    }

    public void unsetGroup() {
        this.group = null;
    }

    public UserType cloneUserType() {
        return (UserType) cloneType();
    }
}
