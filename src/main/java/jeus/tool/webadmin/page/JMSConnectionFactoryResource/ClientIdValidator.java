/*
 * Rejects a form value that equals the client id of any connection factory on the configured JMS
 * server, throwing a validator exception that carries the value. The server and the id under edit
 * are set first; with no server set, nothing is checked.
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

public class ClientIdValidator extends JEUSBaseValidator
{
	private JmsServerType jmsServer;
	private String oldId;

	public void setJmsServer(JmsServerType jmsServer) {
		this.jmsServer = jmsServer;
	}

	public void setOldId(String oldId) {
		this.oldId = oldId;
	}

	public void validate(IFormComponent field, ValidationMessages messages, Object object) throws ValidatorException
	{
		if(jmsServer == null)
			return;

        List cfList = jmsServer.getConnectionFactory();
        Iterator icf = cfList.iterator();
        while (icf.hasNext())
        {
            ConnectionFactoryType cf = (ConnectionFactoryType) icf.next();
            if(cf.getClientId() != null)
            {
            	// A value equal to oldId passes, so re-saving a factory with its own id works:
            	// with oldId "c1", input "c1" passes, and input "c2" held by another factory
            	// fails.
            	if(cf.getClientId().equals(object) && (oldId == null || !oldId.equals(object)) )
            		throw new ValidatorException(buildMessage(messages, "%common.exception.0022", null,
						new Object[]{object}));
            }
         }
	}
};
