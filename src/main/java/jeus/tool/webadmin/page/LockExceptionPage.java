/*
 * External page shown when another user holds the configuration lock. On activation it stores an
 * Explosive in the HTTP session, holding the formatted lock message with the holder's username and
 * the target page from the first parameter, and then clears the visit's lock-use flag. getUrl
 * later builds an external link to Home from the same stored parameters.
 */
package jeus.tool.webadmin.page;

import jeus.tool.webadmin.component.Explosive;
import jeus.tool.webadmin.hivemind.Lock;
import jeus.tool.webadmin.hivemind.WebadminVisit;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.annotations.InjectObject;
import org.apache.tapestry.annotations.InjectState;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.html.BasePage;
import org.apache.tapestry.web.WebSession;

public abstract class LockExceptionPage extends BasePage implements IExternalPage {

	@InjectObject("engine-service:external")
	public abstract IEngineService getExternalService();

	@InjectState("lock")
	public abstract Lock getLock();

	@InjectState("visit")
	public abstract WebadminVisit getVisit();

	public abstract Object[] getParameters();

	public abstract void setParameters(Object[] parameters);

	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		setParameters(parameters);
		Explosive currentExplosive = new Explosive();
		currentExplosive.setMessage(getMessages().format("lock.message.04",
				getLock().getUsername()));
		// The first parameter must be a String that names the next page. An empty array throws
		// ArrayIndexOutOfBoundsException, and a value that is not a String throws
		// ClassCastException.
		String nextPageText = (String) parameters[0];
		currentExplosive.setTargetPage(nextPageText);
		WebSession session = cycle.getInfrastructure().getRequest()
				.getSession(true);
		session.setAttribute(Explosive.class.getName(), currentExplosive);
		getVisit().setUseLock(false);
	}

	public String getUrl() {
		ILink createExternalLink = WebUtils.createExternalLink(getExternalService(),
				"Home", getParameters());
		String urlString = createExternalLink.getURL();
		return urlString;
	}
}
