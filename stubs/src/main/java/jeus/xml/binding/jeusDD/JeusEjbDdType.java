/* Stand-in for the host application server's API: JAXB binding of the descriptor type jeus-ejb-dd. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * Root of an EJB module's server descriptor (jeus-ejb-dd.xml).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jeus-ejb-ddType", propOrder = {"beanlist"})
@XmlRootElement(name = "jeus-ejb-dd")
public class JeusEjbDdType extends JeusBinding {

    @XmlElement(name = "beanlist")
    protected BeanlistType beanlist;

    public BeanlistType getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(BeanlistType value) {
        this.beanlist = value;
    }
}
