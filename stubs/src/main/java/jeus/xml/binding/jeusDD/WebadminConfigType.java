/* Stand-in for the host application server's API: JAXB binding of the descriptor type webadmin-config. */
package jeus.xml.binding.jeusDD;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The console's listeners.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "webadmin-configType", propOrder = {"plainListener", "sslListener"})
public class WebadminConfigType extends JeusBinding {

    @XmlElement(name = "plain-listener")
    protected PlainListenerType plainListener;

    @XmlElement(name = "ssl-listener")
    protected SslListenerType sslListener;

    public PlainListenerType getPlainListener() {
        return plainListener;
    }

    public void setPlainListener(PlainListenerType value) {
        this.plainListener = value;
    }

    public boolean isSetPlainListener() {
        return (this.plainListener != null);
    }

    public SslListenerType getSslListener() {
        return sslListener;
    }

    public void setSslListener(SslListenerType value) {
        this.sslListener = value;
    }

    public boolean isSetSslListener() {
        return (this.sslListener != null);
    }
}
