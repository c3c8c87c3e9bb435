package jeus.tool.webadmin.page.JeusServiceLogAnalyzerService;

/**
 * One field of a log record class, as the rule form shows it: selected fields go into the rule
 * with their pattern and the class that parses them.
 */
public class Field {
	private String name;
	private String classname;
	private String pattern;
	private boolean selected;

	public Field(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
