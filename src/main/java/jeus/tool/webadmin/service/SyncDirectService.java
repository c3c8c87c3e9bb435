/*
 * Tapestry's direct service, serialized: synchronized on the instance lets only one request at a
 * time run through the inherited handling, and any Throwable is printed rather than rethrown.
 */
package jeus.tool.webadmin.service;

import java.io.IOException;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.DirectService;

public class SyncDirectService extends DirectService { 
	public static final String SYNC_DIRECT_SERVICE = "sync_direct";

	public String getName() {
		return SYNC_DIRECT_SERVICE;
	}

	public synchronized void service(IRequestCycle cycle) throws IOException {
		try {
			super.service(cycle);
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
