/*
 * Carries an Explosive, a bundle of browser script, from a server action into the next rendered
 * page as an initialization script. redirect stores it in the session with its target page and
 * throws a RedirectException to the external-service URL of that page. activate stores it as a
 * request attribute and switches the cycle to the page, and lay only stores it as a request
 * attribute. renderComponent looks in the session first, then in the request, then in the cycle
 * attribute. A session copy is used at most once and only on its target page, and the component
 * must sit inside a Body component so the script can be registered.
 */
package jeus.tool.webadmin.component;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.tapestry.AbstractComponent;
import org.apache.tapestry.IMarkupWriter;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRenderSupport;
import org.apache.tapestry.RedirectException;
import org.apache.tapestry.TapestryUtils;
import org.apache.tapestry.engine.ExternalServiceParameter;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.web.WebSession;

/**
 * 브라우저로 보내어지는 정보들을 설정한다.
 */
public abstract class Dynamite extends AbstractComponent {

	/**
	 * Key shared by the session, request and cycle attributes that hold the pending Explosive.
	 */
	public static final String DYNAMITE_EXPLOSIVE =
		"jeus.tool.webadmin.component.Explosive";

	public void renderComponent(final IMarkupWriter writer, final IRequestCycle cycle) {
		// Nothing is written while a form is being rewound.
		if (cycle.isRewinding())
			return ;

		// Passing false avoids creating a session just to look for a pending Explosive.
		WebSession session =
			cycle.getInfrastructure().getRequest().getSession(false);

		Explosive explosive = null;

		if (session != null) {
			explosive =
				(Explosive) session.getAttribute(DYNAMITE_EXPLOSIVE);
		}

		if (explosive == null) {
			explosive =
				(Explosive) cycle.getInfrastructure().getRequest().getAttribute(DYNAMITE_EXPLOSIVE);

			if (explosive == null) {
				explosive = (Explosive) cycle.getAttribute(DYNAMITE_EXPLOSIVE);

				if (explosive == null)
					return ;
			}
		} else {
			// Cleared before the page check, so a session Explosive is discarded even when this is
			// not its target page.
			session.setAttribute(DYNAMITE_EXPLOSIVE, null);

			String pageName = cycle.getPage().getPageName();
			String targetPage = explosive.getTargetPage();

			// For example, a redirect to page "A" followed by a render of page "B" drops the
			// Explosive without output; targetPage is set only by redirect.
			if (targetPage == null || targetPage.equals(pageName) == false)
				return ;
		}

		PageRenderSupport renderSupport = TapestryUtils.getOptionalPageRenderSupport(cycle);

		// Without page render support there is no place to register the script, so rendering
		// fails.
		if (renderSupport == null)
			throw new ApplicationRuntimeException("Dynamite must be contained in Body component.", this, null, null);

		writeScript(cycle, renderSupport, explosive);
	}

	/**
	 * Builds the script in a fixed order: refresh calls, then an alert of the message, then raw
	 * scripts, then one loadContent call per target. The message is URL-encoded by Explosive and
	 * decoded in the browser by decodeURL. Targets come from a HashMap key set, so their order is
	 * not the order in which they were added.
	 */
	private void writeScript(final IRequestCycle cycle, final PageRenderSupport renderSupport,
			final Explosive explosive) {
		StringBuffer initScript = new StringBuffer();

		for (String script : explosive.getRefresh()) {
			initScript.append(script);
		}

		String message = explosive.getMessage();
		if (message != null) {
			initScript.append("jeus.alert(decodeURL('" + message + "'));");
		}

		for (String script : explosive.getScript()) {
			initScript.append(script);
		}

		for (String target : explosive.getTargetSet()) {
			initScript.append("jeus.loadContent('" + target + "','"
					+ explosive.getHref(target) + "');");
		}

		renderSupport.addInitializationScript(this, initScript.toString());
	}

	public static void redirect(final IRequestCycle cycle, final Explosive explosive, final String page) {

		redirect(cycle, explosive, page, new Object[0]);
	}

	public static void redirect(final IRequestCycle cycle, final Explosive explosive, final String page,
			final Object parameter) {

		redirect(cycle, explosive, page, new Object[] { parameter });
	}

	public static void redirect(final IRequestCycle cycle, final Explosive explosive, final String page,
			final Object[] parameters) {

		// Passing true creates a session if needed, because the Explosive must survive the
		// redirect.
		WebSession session = cycle.getInfrastructure().getRequest()
				.getSession(true);

		explosive.setTargetPage(page);
		session.setAttribute(DYNAMITE_EXPLOSIVE, explosive);

		IEngineService service = cycle.getInfrastructure().getServiceMap()
				.getService("external");

		ExternalServiceParameter esp = new ExternalServiceParameter(page,
				parameters);
		ILink link = service.getLink(false, esp);

		// Always ends by throwing, so callers never continue past a redirect call.
		throw new RedirectException(link.getURL());
	}

	/**
	 * Unlike redirect, the target page is not recorded, because the request attribute lives only
	 * for this request.
	 */
	public static void activate(final IRequestCycle cycle, final Explosive explosive, final String page) {
		cycle.getInfrastructure().getRequest()
				.setAttribute(DYNAMITE_EXPLOSIVE, explosive);
		cycle.activate(page);
	}

	public static void lay(final IRequestCycle cycle, final Explosive explosive) {
		cycle.getInfrastructure().getRequest()
				.setAttribute(DYNAMITE_EXPLOSIVE, explosive);
	}
}
