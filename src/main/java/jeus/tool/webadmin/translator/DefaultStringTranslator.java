/*
 * Formats form values like the Tapestry string translator, except that null and any Number whose
 * int value is zero render as a default string, empty unless setDefault changes it.
 */
package jeus.tool.webadmin.translator;

import java.util.Locale;

import org.apache.tapestry.form.IFormComponent;
import org.apache.tapestry.form.translator.StringTranslator;

public class DefaultStringTranslator extends StringTranslator {

	private String defaultValue = "";

	public DefaultStringTranslator() {
		super();
	}

	/**
	 * The zero test uses intValue, which truncates, so a Double of 0.4 also renders as the
	 * default.
	 */
	public String format(IFormComponent field, Locale locale, Object object) {
		if (object == null)
			return defaultValue;
		else if (object instanceof Number && ((Number) object).intValue() == 0)
			return defaultValue;
		else
			return formatObject(field, locale, object);
	}

	public String getDefault(){
		return defaultValue;
	}
	
	public void setDefault(String value){
		defaultValue = value;
	}
}
