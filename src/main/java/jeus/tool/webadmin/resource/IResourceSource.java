package jeus.tool.webadmin.resource;

import java.util.Locale;

import org.apache.hivemind.Resource;

/**
 * Gives a resource read from the classpath files <basename>.xml, <basename>_<language>.xml and so
 * on, next to the base resource, for a locale.
 */
public interface IResourceSource {
	/**
	 * @param baseResource the folder of the files, e.g. the classpath folder jeus/tool/webadmin/resource/
	 * @param locale the locale whose localized files are read
	 * @param baseName the file name without locale suffix and extension, e.g. "navigation"
	 * @return the resource for the locale
	 */
	public Object getResource(Resource baseResource, Locale locale, String baseName) throws Exception;
}
