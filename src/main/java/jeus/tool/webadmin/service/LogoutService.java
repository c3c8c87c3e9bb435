/*
 * Logs out every login through LoginUtil and then hands the request to the injected restart
 * service. The restart service runs whether or not logout succeeds, and its own exceptions are
 * ignored.
 */
package jeus.tool.webadmin.service;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jeus.security.util.LoginUtil;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.EngineMessages;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.services.LinkFactory;

public class LogoutService implements IEngineService {

	private static final String LOG_OUT_SERVICE = "logout";

	private IEngineService restart;
	private LinkFactory _linkFactory;

	/**
	 * The logout link takes no parameter; passing one is rejected.
	 */
	public ILink getLink(boolean post, Object parameter) {
		if (parameter != null)
			throw new IllegalArgumentException(
					EngineMessages.serviceNoParameter(this));

		Map parameters = new HashMap();
		return _linkFactory.constructLink(this, post, parameters, true);
	}

	public String getName() {
		return LOG_OUT_SERVICE;
	}

	public void service(IRequestCycle cycle) throws IOException {
		try {
			LoginUtil.logoutAll();
		} catch (Throwable e) {
			// Even when logout fails, the request still goes to the restart service before
			// returning.
			try {
				restart.service(cycle);
			} catch(Exception e1) {}
			return;
		}

		try {
			restart.service(cycle);
		} catch(Exception e1) {
		}
	}

	public void setRestart(IEngineService restart) {
		this.restart = restart;
	}

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}


}
