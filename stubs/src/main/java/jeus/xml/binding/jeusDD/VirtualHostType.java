/* Stand-in for the host application server's API: JAXB binding of the descriptor type virtual-host. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * A virtual host of a context group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "virtual-hostType", propOrder = {"virtualHostName", "hostList"})
public class VirtualHostType extends JeusBinding {

    @XmlElement(name = "virtual-host-name")
    protected String virtualHostName;

    @XmlElement(name = "host-list")
    protected List<String> hostList;

    public String getVirtualHostName() {
        return virtualHostName;
    }

    public void setVirtualHostName(String value) {
        this.virtualHostName = value;
    }

    public List<String> getHostList() {
        if (hostList == null) {
            hostList = new ArrayList<String>();
        }
        return this.hostList;
    }

    public void setHostList(List<String> value) {
        this.hostList = value;
    }

    public boolean isSetVirtualHostName() {
        return (this.virtualHostName != null);
    }
}
