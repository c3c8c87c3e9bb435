package jeus.tool.webadmin.help;

import java.util.Locale;

import org.apache.tapestry.IPage;

/**
 * Tells where the online help is: whether there is help in a language, the folder of the help of
 * a locale, and the link to the help of a page.
 */
public interface IHelpURLsSource {
	/**
	 * @return true when the online help exists in the locale's language
	 */
	public boolean isExistHelpLocale(Locale locale);

	/**
	 * @return the folder, relative to the context root, that holds the help of the locale
	 */
	public String getBaseDir(Locale locale);

	/**
	 * @param page the page that shows the help link
	 * @param target the help target, the page name with an optional "_" suffix
	 * @return the URL of the help about the target, or null when there is none
	 */
	public String getHelpURL(IPage page, String target);
}
