/*
 * Proposes the next listener id by scanning every listener of every context group's webserver
 * connection, taking the largest number after the "lsnr" prefix and adding one. Ids without the
 * prefix or with a non-numeric suffix are ignored, so lsnr1, lsnr7 and lsnrX give "lsnr8". A null
 * list, or one with no numbered id, gives "lsnr1".
 */
package jeus.tool.webadmin.page.JeusServiceWebListener;

import java.util.Iterator;
import java.util.List;

import jeus.tool.webadmin.util.OgnlUtils;
import jeus.xml.binding.jeusDD.ContextGroupType;
import jeus.xml.binding.jeusDD.WebserverConnectionType;

// lsnr1, lsnr2... 전체 context group 통합, prefix=lsnr, 1증가
public class ListenerIdGenerator
{
	private static final String LISTENER_ID_PREFIX = "lsnr";
	
	public static String generateListenerId(List wcList)
	{
		if (wcList == null) {
			return LISTENER_ID_PREFIX + "1";
		} 

		int max = 0;
		
		for (Iterator iter = wcList.iterator(); iter.hasNext(); ) {
			ContextGroupType cg = (ContextGroupType)iter.next();
			WebserverConnectionType wc;
			if (( wc = cg.getWebserverConnection() ) != null)
			{
				for (Iterator iwl = wc.getWebtobListenerOrHttpListenerOrTcpListener().iterator(); 
						iwl.hasNext(); ) {
					Object objlsnr = iwl.next();
					String id = (String)OgnlUtils.get("listenerId", objlsnr);
					if (!id.startsWith(LISTENER_ID_PREFIX)) continue;
					try {
						int num = Integer.parseInt(id.substring(LISTENER_ID_PREFIX.length()));
						if (num > max) max = num;
					} catch (Exception e) { }
				}
			}
		}

		return (LISTENER_ID_PREFIX + (max+1));
	}
}
