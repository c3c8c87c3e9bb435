/* Stand-in for the host application server's API: JAXB binding of the descriptor type all-targets. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Deployment to every target.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "all-targetsType", propOrder = {"webContextGroup"})
public class AllTargetsType extends JeusBinding {

    @XmlElement(name = "web-context-group")
    protected WebContextGroupType webContextGroup;

    public WebContextGroupType getWebContextGroup() {
        return webContextGroup;
    }

    public void setWebContextGroup(WebContextGroupType value) {
        this.webContextGroup = value;
    }
}
