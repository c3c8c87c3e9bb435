/* Stand-in for the host application server's API: JAXB binding of the descriptor type beanlist. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The beans of an EJB module.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "beanlistType", propOrder = {"jeusBean"})
public class BeanlistType extends JeusBinding {

    @XmlElement(name = "jeus-bean")
    protected List<JeusBeanType> jeusBean;

    public List<JeusBeanType> getJeusBean() {
        if (jeusBean == null) {
            jeusBean = new ArrayList<JeusBeanType>();
        }
        return this.jeusBean;
    }
}
