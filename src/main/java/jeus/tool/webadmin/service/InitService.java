/*
 * Warms up the web admin console so first real requests are faster, driven by two kinds of request
 * to this engine service. An "init" request renders and releases the Login page once for each
 * configured locale, then builds a JAXB context for the deployment descriptor bindings. A "login"
 * request, at most once per locale still left in the shared set, loads the main pages and their
 * backing application state objects and resources for the engine's current locale. Each successful
 * request answers with the plain body "init"; any failure is wrapped in an
 * ApplicationRuntimeException.
 */
package jeus.tool.webadmin.service;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jeus.tool.resource.xsd.XMLSchemaResourceSource;
import jeus.tool.webadmin.help.HelpURLsSourceImpl;
import jeus.tool.webadmin.nimodel.JeusTreeNodeSpecSource;
import jeus.tool.webadmin.resource.IResourceSource;
import jeus.tool.webadmin.util.WebAdminProperties;
import jeus.util.concurrent50.Collections;
import jeus.xml.binding.util.JAXBContextFactory;

import org.apache.hivemind.ApplicationRuntimeException;
import org.apache.hivemind.Resource;
import org.apache.hivemind.impl.DefaultClassResolver;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.IPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.IEngineService;
import org.apache.tapestry.engine.ILink;
import org.apache.tapestry.engine.IPageSource;
import org.apache.tapestry.engine.state.ApplicationStateManager;
import org.apache.tapestry.services.LinkFactory;
import org.apache.tapestry.util.ContentType;

public class InitService implements IEngineService {
	private LinkFactory _linkFactory;
	/**
	 * Locales still awaiting warm-up; "init" requests read it, "login" requests remove entries, so
	 * it is shared across concurrent requests and wrapped as synchronized.
	 */
	private Set<Locale> _locals = Collections.synchronizedSet(new HashSet<Locale>());

	public void setLinkFactory(LinkFactory linkFactory) {
		this._linkFactory = linkFactory;
	}

	private static final String initPages[] = { "Home", "NodeTree", "Main"};
	private static final String initPages2[] = { "Cluster", "JeusServiceJEUSManager_Configuration", "FolderApplicationModule_Deploy"};

	public static final String INIT_SERVICE = "init";

	public String getName() {
		return INIT_SERVICE;
	}

	/**
	 * Splits a comma-separated list into language-only locales, e.g. "en,ko" adds two; pieces are
	 * not trimmed, duplicates collapse in the set, and null or empty adds nothing.
	 */
	public void setAcceptLocale(String locales) {
		if(locales != null && !locales.equals("")) {
			String ls[] = locales.split(",");
			for(String l : ls) {
				_locals.add(new Locale(l));
			}
		}
	}

	/**
	 * A null parameter yields a link of type "init" and any other value one of type "login",
	 * matching the two branches in service.
	 */
	public ILink getLink(boolean post, Object parameter) {
		Map parameters = new HashMap();
		parameters.put("type", parameter == null ? "init" : "login");
		return _linkFactory.constructLink(this, post, parameters, true);
	}

	public void service(IRequestCycle cycle) throws IOException {

		String type = cycle.getParameter("type");
		try {
			IPageSource pageSource = cycle.getInfrastructure().getPageSource();
			if(type.equals("init")) {

				Locale locals[] = null;
				// Iterating a synchronized set needs its lock, so the set is copied to an array
				// under the lock and the page loop then runs without holding it.
				synchronized(_locals) {
					locals = _locals.toArray(new Locale[_locals.size()]);
				}

				for(Locale locale : locals) {
					// The engine locale is set before each getPage so the page source builds the
					// Login page for that locale.
					cycle.getEngine().setLocale(locale);
					IPage page = pageSource.getPage(cycle, "Login");
					pageSource.releasePage(page);
				}
				JAXBContextFactory.getContext("jeus.xml.binding.jeusDD:jeus.xml.binding.j2ee", JAXBContextFactory.class.getClassLoader());
			} else {
				Locale locale = cycle.getEngine().getLocale();
				// Removal doubles as a once-only check: only the first login request for a locale
				// that is still in the set does the warm-up.
				if(_locals.remove(locale)) {
					for(String pageName : initPages) {
						IPage page = pageSource.getPage(cycle, pageName);
						pageSource.releasePage(page);
					}

					ApplicationStateManager appStateManager = cycle.getInfrastructure().getApplicationStateManager();

					JeusTreeNodeSpecSource nodeSource = (JeusTreeNodeSpecSource) appStateManager.get("TreeNodeSpecSource");
					nodeSource.getSpec();
					// Fetching from the application state manager creates the object if it does
					// not exist yet, so this call and the unused HelpURLsSource fetch below exist
					// for that side effect.
					appStateManager.get("JeusTreeNodeBuilder");


					XMLSchemaResourceSource xsrSource = (XMLSchemaResourceSource) appStateManager.get("XMLSchemaResourceSource");
					xsrSource.getXMLSchemaResource(
							"jeus/tool/webadmin/resource/xsd/"
							, "jeus-system", locale);

					Resource baseResourceLocation = new ClasspathResource(new DefaultClassResolver(), WebAdminProperties.RESOURCE_BASE_PATH);
					IResourceSource navigationSource = (IResourceSource) appStateManager.get("NavigationsSource");
					navigationSource.getResource(baseResourceLocation, locale,
							WebAdminProperties.NAVIGATION_BASENAME);

					HelpURLsSourceImpl helpURLSource = (HelpURLsSourceImpl) appStateManager.get("HelpURLsSource");

					for(String pageName : initPages2) {
						IPage page = pageSource.getPage(cycle, pageName);
						pageSource.releasePage(page);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationRuntimeException("Exception occurred during initializing JEUS webadmin", e);
		}
		// Reached only when no exception was thrown, because the catch block rethrows.
		PrintWriter writer =cycle.getInfrastructure().getResponse().getPrintWriter(new ContentType("text/html"));
		writer.write("init");
		writer.flush();
		writer.close();
	}

}
