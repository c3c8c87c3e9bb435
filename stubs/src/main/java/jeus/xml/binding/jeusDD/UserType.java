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
@XmlType(name = "userType", propOrder = {"name", "password", "group"})
public class UserType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "password")
    protected String password;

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

    public void unsetName() {
        this.name = null;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }

    public void unsetPassword() {
        this.password = null;
    }

    public List<String> getGroup() {
        if (group == null) {
            group = new ArrayList<String>();
        }
        return this.group;
    }

    public boolean isSetGroup() {
        return ((this.group != null) && (!this.group.isEmpty()));
    }

    public void unsetGroup() {
        this.group = null;
    }
}
