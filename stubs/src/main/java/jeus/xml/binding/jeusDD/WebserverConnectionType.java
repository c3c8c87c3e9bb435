/* Stand-in for the host application server's API: JAXB binding of the descriptor type webserver-connection. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;
import jeus.xml.binding.util.JeusBindingInterface;

/**
 * The listeners of a context group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webserver-connectionType", propOrder = {"webtobListenerOrHttpListenerOrTcpListener"})
public class WebserverConnectionType extends JeusBinding {

    @XmlElements({
        @XmlElement(name = "webtob-listener", type = WebtobListenerType.class),
        @XmlElement(name = "http-listener", type = HttpListenerType.class),
        @XmlElement(name = "tcp-listener", type = TcpListenerType.class),
        @XmlElement(name = "tmax-listener", type = TmaxListenerType.class),
        @XmlElement(name = "ajp13-listener", type = Ajp13ListenerType.class)
    })
    protected List<JeusBindingInterface> webtobListenerOrHttpListenerOrTcpListener;

    public List<JeusBindingInterface> getWebtobListenerOrHttpListenerOrTcpListener() {
        if (webtobListenerOrHttpListenerOrTcpListener == null) {
            webtobListenerOrHttpListenerOrTcpListener = new ArrayList<JeusBindingInterface>();
        }
        return this.webtobListenerOrHttpListenerOrTcpListener;
    }
}
