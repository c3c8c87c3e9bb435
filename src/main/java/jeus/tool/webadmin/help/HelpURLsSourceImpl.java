package jeus.tool.webadmin.help;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.TransformerException;

import jeus.tool.webadmin.resource.AbstractSerXmlResourceSource;
import jeus.tool.webadmin.util.WebAdminProperties;
import jeus.tool.webadmin.util.WebUtils;
import jeus.tool.webadmin.util.XMLUtils;

import org.apache.hivemind.Resource;
import org.apache.hivemind.util.ClasspathResource;
import org.apache.tapestry.IPage;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Help URLs read from the localized "help" resources (/help-urls/help-url[@target, @url]) and the
 * languages the online help is installed in. The help of a language lives in the folder
 * help/<language> of the context root; a URL of the resources is relative to that folder and is
 * shown by the OnlineHelp_Help page.
 */
@SuppressWarnings("serial")
public class HelpURLsSourceImpl extends AbstractSerXmlResourceSource implements IHelpURLsSource {
	private static final String BASE_DIR = "help/";

	private static final String HELP_PAGE = "OnlineHelp_Help";

	private List<String> helpLanguages = new ArrayList<String>();

	private Resource baseResource;

	/**
	 * @param helpLocales comma-separated languages of the installed help, e.g. "ko,en"; null for none
	 */
	public HelpURLsSourceImpl(String helpLocales) {
		if (helpLocales != null) {
			String[] languages = helpLocales.split(",");
			for (String language : languages) {
				if (language.trim().length() > 0) {
					helpLanguages.add(language.trim());
				}
			}
		}
	}

	public boolean isExistHelpLocale(Locale locale) {
		return helpLanguages.contains(locale.getLanguage());
	}

	/**
	 * Without help in the locale's language, the folder of the first installed language is given.
	 */
	public String getBaseDir(Locale locale) {
		String language = locale.getLanguage();
		if (!isExistHelpLocale(locale) && !helpLanguages.isEmpty()) {
			language = helpLanguages.get(0);
		}
		return BASE_DIR + language;
	}

	/**
	 * Null when the help is not installed in the page's language or the target has no help URL.
	 */
	@SuppressWarnings("unchecked")
	public String getHelpURL(IPage page, String target) {
		if (!isExistHelpLocale(page.getLocale())) {
			return null;
		}
		// The base resource is created once, from the first page's class resolver.
		if (baseResource == null) {
			baseResource = new ClasspathResource(page.getEngine().getInfrastructure().getClassResolver(),
					WebAdminProperties.RESOURCE_BASE_PATH);
		}
		Map<String, String> urls;
		try {
			urls = (Map<String, String>) getResource(baseResource, page.getLocale(), WebAdminProperties.HELP_URLS_BASENAME);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		String url = urls.get(target);
		if (url == null) {
			return null;
		}
		return WebUtils.createExternalLink(page, HELP_PAGE, new Object[] { url }).getURL();
	}

	protected Object getEmptyResource() {
		return new HashMap<String, String>();
	}

	public Object readFromXml(URL localizedURL, Object parent) throws TransformerException {
		Document doc = openDocument(localizedURL);
		if (doc == null) {
			return null;
		}

		Map<String, String> urls = new HashMap<String, String>();
		NodeList nodeList = XMLUtils.getNodeList(doc, "/help-urls/help-url");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element element = (Element) nodeList.item(i);
			urls.put(element.getAttribute("target"), element.getAttribute("url"));
		}
		return urls;
	}

	/**
	 * URLs of the more specific file replace those with the same target.
	 */
	@SuppressWarnings("unchecked")
	protected void addChild(Object parent, Object child) {
		((Map<String, String>) parent).putAll((Map<String, String>) child);
	}
}
