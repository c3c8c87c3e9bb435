/*
 * Immutable, serializable pair of an option name and an option value for display.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;

public class OptionView implements Serializable {
    private String optionName;
    private String optionValue;

    public OptionView(String name, String value) {
        this.optionName = name;
        this.optionValue = value;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getOptionValue() {
        return optionValue;
    }
}
