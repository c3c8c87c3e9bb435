package jeus.tool.webadmin.hivemind;

import java.util.Locale;

import org.apache.tapestry.engine.BaseEngine;

/**
 * The application's engine. A locale chosen on the Settings page is written to the locale cookie
 * at once: Tapestry's pooled locale manager skips a locale it already wrote for an earlier request
 * (InitService sets every accepted locale in turn), so the choice would otherwise be lost on the
 * next page.
 */
public class WebadminEngine extends BaseEngine {
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		if (getInfrastructure() != null)
			getInfrastructure().getCookieSource().writeCookieValue("org.apache.tapestry.locale", locale.toString());
	}
}
