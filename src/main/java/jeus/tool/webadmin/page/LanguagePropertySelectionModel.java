/*
 * Builds a selection model of the application's accepted locales, which it reads as a
 * comma-separated list from the Tapestry application property source. Each option shows the
 * locale's name in that same language and carries the Locale object itself, and the installed
 * translator turns a submitted string back into a Locale through WebUtils.
 */
package jeus.tool.webadmin.page;

import java.util.Locale;

import jeus.tool.webadmin.component.GeneralPropertySelectionModel;
import jeus.tool.webadmin.component.ITranslator;
import jeus.tool.webadmin.util.WebUtils;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.engine.IPropertySource;

public class LanguagePropertySelectionModel extends GeneralPropertySelectionModel {
	private static final String[] EMPTY_STRINGS = new String[0];

	public LanguagePropertySelectionModel(IRequestCycle cycle) {
        setTranslator(new ITranslator() {
			public Object translateValue(String value) {
				return WebUtils.stringToLocale(value);
			}
        });
        
        cycle.getEngine().getLocale();
        
        IPropertySource applicationPropertySource = cycle.getInfrastructure().getApplicationPropertySource();
        String value = applicationPropertySource.getPropertyValue("org.apache.tapestry.accepted-locales");
        String[] locales = null;

        // A missing or empty property gives no options at all, not one option with an empty
        // locale.
        if (value == null || value.equals("")) locales = EMPTY_STRINGS;
        else locales = value.split(",");
        
        for (int i = 0; i < locales.length; i++) {
        	Locale supportedLocale = new Locale(locales[i]);
        	addOption(supportedLocale.getDisplayName(supportedLocale), supportedLocale);
        }
    }
}
