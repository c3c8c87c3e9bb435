/* Stand-in for the host application server's API: JAXB binding of the descriptor type group. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "groupType", propOrder = {"name", "description", "subgroup"})
public class GroupType extends JeusBinding {

    @XmlElement(name = "name")
    protected String name;

    @XmlElement(name = "description")
    protected String description;

    @XmlElement(name = "subgroup")
    protected List<String> subgroup;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<String> getSubgroup() {
        if (subgroup == null) {
            subgroup = new ArrayList<String>();
        }
        return this.subgroup;
    }

    public void unsetSubgroup() {
        this.subgroup = null;
    }

    public GroupType cloneGroupType() {
        return (GroupType) cloneType();
    }
}
