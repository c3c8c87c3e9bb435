/*
 * Builds navigation trees from localized XML through the inherited resource-loading machinery.
 * `getNavigations` passes a classpath base resource, the engine locale and the navigation base
 * name to `getResource`. The base class then uses `getEmptyResource`, `readFromXml` and
 * `addChild`. `readFromXml` turns each `navigation` element into a `DefaultNavigation` and links
 * it to parents already read. `addChild` merges one set into another.
 */
package jeus.tool.webadmin.navigation;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.transform.TransformerException;

import jeus.tool.webadmin.nimodel.TypePair;
import jeus.tool.webadmin.resource.AbstractSerXmlResourceSource;
import jeus.tool.webadmin.util.WebAdminProperties;
import jeus.tool.webadmin.util.XMLUtils;

import org.apache.hivemind.Resource;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.IPage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DefaultNavigationsSource extends AbstractSerXmlResourceSource implements INavigationsSource {
	/**
	 * Created on the first `getNavigations` call from that page's class resolver, then reused for
	 * all later calls.
	 */
	private Resource baseResource;

	public DefaultNavigationsSource() {
	}

	public INavigations getNavigations(IPage page) {
		if (baseResource == null) {
			baseResource = new ClasspathResource(page.getEngine().getInfrastructure().getClassResolver(),
			        WebAdminProperties.RESOURCE_BASE_PATH);
		}
		try {
			return (INavigations) getResource(baseResource, page.getEngine().getLocale(), WebAdminProperties.NAVIGATION_BASENAME);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected Object getEmptyResource() {
		return new DefaultNavigations();
	}

	public Object readFromXml(URL localizedURL, Object parent) throws TransformerException {
		Document doc = openDocument(localizedURL);
		// A document that cannot be opened gives null instead of an empty set.
		if (doc == null) {
			return null;
		}

		DefaultNavigations navigations = new DefaultNavigations();

		INavigation nav;
		String pageName;
		String types;
		String parentPage;
		String nullParentPage;
		String key;
		NodeList nodeList = XMLUtils.getNodeList(doc, "/navigation-tree/navigation");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element element = (Element) nodeList.item(i);
			pageName = element.getAttribute("page");
			// An element without a `page` attribute is reported and skipped.
			if (pageName == null || pageName.length() == 0) {
				System.err.println(">>>>>>>>>> Page name is null");
				continue;
			}

			types = element.getAttribute("types");
			key = element.getAttribute("key");

			String j2eeType;
			String jeusType;
			List<TypePair> typeList = new ArrayList<TypePair>();
			TypePair pair;
			// The `types` attribute is a comma-separated list, and each token is split at its
			// first dot. For example, "A.b, C" gives the pairs (A, b) and (C, null). A token
			// starting with a dot has `p == 0`, so the whole token becomes the first type.
			if (types != null && types.trim().length() > 0) {
				StringTokenizer stk = new StringTokenizer(types, ",");
				String token;
				int p;

				while (stk.hasMoreTokens()) {
					token = stk.nextToken();
					p = token.indexOf(".");
					if (p > 0) {
						j2eeType = token.substring(0, p).trim();
						jeusType = token.substring(p + 1).trim();
					} else {
						j2eeType = token.trim();
						jeusType = null;
					}
					pair = new TypePair(j2eeType, jeusType);
					typeList.add(pair);
				}
			} else {
				// Without `types`, a single pair comes from the `j2ee-type` and `jeus-type`
				// attributes. A blank `jeus-type` uses the one-argument `TypePair` constructor.
				j2eeType = element.getAttribute("j2ee-type");
				jeusType = element.getAttribute("jeus-type");
				if (jeusType != null && jeusType.trim().length() != 0)
					pair = new TypePair(j2eeType, jeusType);
				else
					pair = new TypePair(j2eeType);
				typeList.add(pair);
			}

			parentPage = element.getAttribute("parent-page");
			nullParentPage = element.getAttribute("null-parent-page");

			nav = new DefaultNavigation();
			nav.setPageName(pageName);
			nav.setTypePairs(typeList);
			nav.setMessageKey(key);

			INavigation parentNav;

			// Parents are looked up only among navigations already added from this file. A parent
			// page must therefore appear before its children, or it is reported as invalid and the
			// node stays a root.
			if (parentPage != null && parentPage.trim().length() > 0) {
				parentNav = navigations.getNavigation(parentPage);
				if (parentNav != null)
					nav.setParent(parentNav);
				else
					System.err.println(">>>>>>>>>> Invalid parent page name :" + parentPage);
			}

			if (nullParentPage != null && nullParentPage.trim().length() > 0) {
				parentNav = navigations.getNavigation(nullParentPage);
				if (parentNav != null)
					nav.setNullParent(parentNav);
				else
					System.err.println(">>>>>>>>>> Invalid null parent page name :" + nullParentPage);
			}
			navigations.addNavigation(nav);
		}
		return navigations;
	}

	/**
	 * Merges the child set into the parent. Child entries replace parent entries with the same
	 * page name.
	 */
	protected void addChild(Object parent, Object child) {
		INavigations parentNavs = (INavigations) parent;
		INavigations childNavs = (INavigations) child;

		parentNavs.putAll(childNavs);
	}
}
