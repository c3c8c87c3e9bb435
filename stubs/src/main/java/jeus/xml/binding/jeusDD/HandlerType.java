/* Stand-in for the host application server's API: JAXB binding of the descriptor type handler. */
package jeus.xml.binding.jeusDD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import jeus.xml.binding.util.JeusBinding;

/**
 * The handlers of a logger.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "handlerType", propOrder = {"consoleHandlerOrFileHandlerOrSmtpHandler"})
public class HandlerType extends JeusBinding {

    @XmlElements({
        @XmlElement(name = "console-handler", type = ConsoleHandlerType.class),
        @XmlElement(name = "file-handler", type = FileHandlerType.class),
        @XmlElement(name = "smtp-handler", type = SmtpHandlerType.class),
        @XmlElement(name = "socket-handler", type = SocketHandlerType.class),
        @XmlElement(name = "user-handler", type = UserHandlerType.class)
    })
    protected List<CommonHandlerType> consoleHandlerOrFileHandlerOrSmtpHandler;

    public List<CommonHandlerType> getConsoleHandlerOrFileHandlerOrSmtpHandler() {
        if (consoleHandlerOrFileHandlerOrSmtpHandler == null) {
            consoleHandlerOrFileHandlerOrSmtpHandler = new ArrayList<CommonHandlerType>();
        }
        return this.consoleHandlerOrFileHandlerOrSmtpHandler;
    }
}
