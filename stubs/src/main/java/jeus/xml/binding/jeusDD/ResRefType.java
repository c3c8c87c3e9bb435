/* Stand-in for the host application server's API: JAXB binding of the descriptor type res-ref. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * JNDI references of an engine container.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "res-refType", propOrder = {"jndiInfo"})
public class ResRefType extends JeusBinding {

    @XmlElement(name = "jndi-info")
    protected List<JndiInfoType> jndiInfo;

    public List<JndiInfoType> getJndiInfo() {
        if (jndiInfo == null) {
            jndiInfo = new ArrayList<JndiInfoType>();
        }
        return this.jndiInfo;
    }
}
