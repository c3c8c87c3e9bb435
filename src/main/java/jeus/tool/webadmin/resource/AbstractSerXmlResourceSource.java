package jeus.tool.webadmin.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jeus.tool.webadmin.util.XMLUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hivemind.Resource;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads serializable resources from localized XML files and keeps one per locale. For the locale
 * ko_KR and the base name "navigation", the files navigation.xml, navigation_ko.xml and
 * navigation_ko_KR.xml are read in that order, those that exist: the first one read gives the
 * resource and each later one is added to it as a child, so more specific files override. When no
 * file gives anything, the empty resource is used.
 */
@SuppressWarnings("serial")
public abstract class AbstractSerXmlResourceSource implements IResourceSource, Serializable {
	private static final Log logger = LogFactory.getLog(AbstractSerXmlResourceSource.class);

	private static final String EXTENSION = ".xml";

	private Map<Locale, Object> resources = new Hashtable<Locale, Object>();

	public synchronized Object getResource(Resource baseResource, Locale locale, String baseName) throws Exception {
		Object resource = resources.get(locale);
		if (resource == null) {
			resource = readResource(baseResource, locale, baseName);
			resources.put(locale, resource);
		}
		return resource;
	}

	/**
	 * Drops the resources read so far, so the next request reads the files again.
	 */
	public synchronized void reset() {
		resources.clear();
	}

	private Object readResource(Resource baseResource, Locale locale, String baseName) throws Exception {
		Object resource = null;
		for (String suffix : getSuffixes(locale)) {
			URL url = baseResource.getRelativeResource(baseName + suffix + EXTENSION).getResourceURL();
			if (url == null) {
				continue;
			}
			Object read = readFromXml(url, resource);
			if (read == null) {
				continue;
			}
			if (resource == null) {
				resource = read;
			} else {
				addChild(resource, read);
			}
		}
		if (resource == null) {
			resource = getEmptyResource();
		}
		return resource;
	}

	/**
	 * "", "_ko", "_ko_KR", ... from the most general to the most specific.
	 */
	private List<String> getSuffixes(Locale locale) {
		List<String> suffixes = new ArrayList<String>();
		suffixes.add("");
		String suffix = "";
		String[] parts = { locale.getLanguage(), locale.getCountry(), locale.getVariant() };
		for (int i = 0; i < parts.length && parts[i].length() > 0; i++) {
			suffix += "_" + parts[i];
			suffixes.add(suffix);
		}
		return suffixes;
	}

	/**
	 * Parses the file at the URL. A file that cannot be read or parsed gives null.
	 */
	protected Document openDocument(URL url) {
		try {
			InputStream input = url.openStream();
			try {
				return XMLUtils.openDocument(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			logger.warn("fail to read " + url, e);
		} catch (SAXException e) {
			logger.warn("fail to parse " + url, e);
		}
		return null;
	}

	/**
	 * @return the resource used when no file gives one
	 */
	protected abstract Object getEmptyResource();

	/**
	 * Builds the resource of one file.
	 *
	 * @param localizedURL the file
	 * @param parent the resource built from the more general files so far, null for the first
	 * @return the resource of the file, or null when it gives none
	 */
	public abstract Object readFromXml(URL localizedURL, Object parent) throws Exception;

	/**
	 * Adds the resource of a more specific file to the resource built so far.
	 */
	protected abstract void addChild(Object parent, Object child);
}
