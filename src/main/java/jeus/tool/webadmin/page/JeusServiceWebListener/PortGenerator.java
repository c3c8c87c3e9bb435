/*
 * Proposes a default port one above the highest port held by any listener in the given context
 * groups; for example, ports 8088 and 9736 give 9737. Listeners with no port are skipped, and if
 * no port above 0 is found the result is 8080.
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.OgnlUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;

// listener port 최대값...1증가, 없으면 8080
public class PortGenerator
{
	public static int generatePort(List cgList)
	{
		int port = 0;

		for (Iterator iter = cgList.iterator(); iter.hasNext(); ) {
			ContextGroupType cg = (ContextGroupType)iter.next();
			WebserverConnectionType wc;
			if ((wc = cg.getWebserverConnection()) != null)
			{
				for (Iterator iwl = wc.getWebtobListenerOrHttpListenerOrTcpListener().iterator(); iwl.hasNext(); ) {
					Object listener = iwl.next();
					Number portNum = (Number)OgnlUtils.get("port", listener);
					if (portNum != null && (portNum.intValue() > port)) port = portNum.intValue();
				}
			}
		}
		
		if (port == 0) {
			return 8080;
		} else {
			return (port + 1);
		}
	}
}
