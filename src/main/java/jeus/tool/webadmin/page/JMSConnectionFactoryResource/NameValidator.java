/*
 * Rejects a proposed connection factory name when it equals the name or export name of a
 * connection factory already configured on the JMS server. The page must set the server with
 * setJmsServer before validate runs. When editing an existing entry, it must also pass the current
 * name with setOldName.
 */
package jeus.tool.webadmin.page.JMSConnectionFactoryResource;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ConnectionFactoryType;
import jeus.xml.binding.jeusDD.JmsServerType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class NameValidator extends JEUSBaseValidator {
    /**
     * While this is null, validate accepts every value without checking.
     */
    private JmsServerType jmsServer;

    /**
     * Name of the entry being edited; a collision with exactly this value is skipped, so an
     * unchanged name passes.
     */
    private String oldName;

    public void setJmsServer(JmsServerType jmsServer) {
        this.jmsServer = jmsServer;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException {
        if (this.jmsServer == null) {
            return;
        }

        List cfList = this.jmsServer.getConnectionFactory();
        Iterator icf = cfList.iterator();
        while (icf.hasNext()) {
            ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
            // Example: an existing factory "cfA" with export name "jms/A". Typing either "cfA" or
            // "jms/A" throws, unless oldName equals the typed value.
            if (cf.getName().equals(object)) {
                if (oldName != null && oldName.equals(object)) {
                    continue;
                }
                throw new ValidatorException(buildMessage(messages, "%common.exception.0022", null, new Object[] { object }));
            }
            if (cf.getExportName() != null && cf.getExportName().equals(object)) {
                if (oldName != null && oldName.equals(object)) {
                    continue;
                }
                throw new ValidatorException(buildMessage(messages, "%common.exception.0022", null, new Object[] { object }));
            }
        }
    }
}
