/*
 * Form validator for a listener port. After the base number checks, it counts how many other
 * listeners across the groups in cgList use the same port and rejects once the count reaches
 * minOccurs. generateName offers PortGenerator's proposal as a default.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.OgnlUtils;
import jeus.tool.webadmin.validator.NumberValidator;
import jeus.xml.binding.jeusDD.ContextGroupType;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.ValidationMessages;
import org.apache.tapestry.valid.ValidatorException;

/**
 * Rejects a port that appears minOccurs or more times across all listeners of all groups, not
 * counting the listener being edited (its old port). With the default of 1, any reuse is rejected.
 */
public class PortValidator extends NumberValidator
{
	private List cgList;
	private int minOccurs = 1;
	/**
	 * Compared by identity, so it must be the very object held in the group list for its own port
	 * to be skipped.
	 */
	private Object listener;

	public PortValidator() {}

	public String generateName()
	{
		return String.valueOf(PortGenerator.generatePort(cgList));
	}

	public void setCgList(List cgList) {
		this.cgList = cgList;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public void validate(IFormComponent field, ValidationMessages messages,
	Object object) throws ValidatorException
	{
		super.validate(field, messages, object);

		if (cgList == null) return;
		if (cgList.isEmpty()) return;

		int occurs = 0;

		for (Iterator iter = cgList.iterator(); iter.hasNext(); ) {
			ContextGroupType cg = (ContextGroupType)iter.next();
			if (cg.getWebserverConnection() != null && 
					!cg.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener().isEmpty())
			{
				for (Iterator iwl = cg.getWebserverConnection().getWebtobListenerOrHttpListenerOrTcpListener().iterator();
						iwl.hasNext(); )
				{
					Object l = iwl.next();
					if (l == listener) continue;
					Object port = OgnlUtils.get("port", l);
					if (isSamePort(port, object)) occurs++;
					// Tested after each listener, so rejection comes as soon as the count is
					// reached. With minOccurs 2, a port used by one other listener passes and one
					// used by two fails.
					if (occurs >= minOccurs) throw new ValidatorException(buildMessage(messages, 
						"%common.exception.0014", null, new Object[] { object }));
				}
			}
		}

	}

	private static boolean isSamePort(Object port, Object value)
	{
		// Comparing as doubles lets numeric types and text agree: a stored Integer 8080 matches a
		// Long 8080 or the string " 8080 ". A non-numeric string, a null input or a non-numeric
		// stored port never matches.
		if (!(port instanceof Number) || value == null) return false;
		double portValue = ((Number)port).doubleValue();
		if (value instanceof Number) return portValue == ((Number)value).doubleValue();
		try {
			return portValue == Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
