/*
 * Form validator that rejects a listener id already used by any listener in any context group of
 * wcList. Its generateName supplies ListenerIdGenerator's next id as a default.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.validator.JEUSBaseValidator;
import jeus.xml.binding.jeusDD.ContextGroupType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

public class ListenerIdValidator extends JEUSBaseValidator
{
	private List wcList;
	
	public ListenerIdValidator() {}

	public String generateName()
	{
		return ListenerIdGenerator.generateListenerId(wcList);
	}

	public void setWcList(List wcList) {
		this.wcList = wcList;
	}

	public void validate(IFormComponent field, ValidationMessages messages,
	Object object) throws ValidatorException
	{
		// With no groups there is nothing to clash with, so every value passes.
		if (wcList == null) return;

		if (wcList.isEmpty()) return;

		ContextGroupType cg;
		for (Iterator iter = wcList.iterator(); iter.hasNext(); ) {
			cg = (ContextGroupType)iter.next();
			if (cg.getWebserverConnection() != null && 
					!cg.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener().isEmpty())
			{
				for (Iterator iwl = cg.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener().iterator(); 
						iwl.hasNext(); )
				{
					// compare in Java so user input is never evaluated as an OGNL expression
					Object listenerId = OgnlUtils.get("listenerId", iwl.next());
					// String.valueOf makes a null input compare as the text "null". A match raises
					// the shared message key with the rejected value as its argument.
					if (String.valueOf(object).equals(listenerId)) throw new ValidatorException(buildMessage(messages, "%common.exception.0014", null,
							new Object[] { object }));
				}
			}
		}	
	}
}
