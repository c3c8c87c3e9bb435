/*
 * Holds one managed module's name, type, timestamp, file name and description. The type and
 * timestamp are parsed from strings when the object is built, and the timestamp is formatted for a
 * locale on request.
 */
package jeus.tool.webadmin.page.FolderApplicationModule;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Locale;

public class ManagedModuleInfo implements Serializable {
	private String moduleName;
	private String fileName;
	private Long time;
	private int moduleType;
	private String description;

	/**
	 * Both moduleType and time must be decimal strings, or Integer.valueOf or Long.valueOf throws
	 * NumberFormatException.
	 */
	public ManagedModuleInfo(String moduleName, String moduleType, String time, String fileName, String description) {
		this.moduleName = moduleName;
		this.moduleType = Integer.valueOf(moduleType);
		this.time = Long.valueOf(time);
		this.fileName = fileName;
		this.description = description;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTime(Locale locale) {
		if (time == null) {
			return null;
		}
		// Formats the epoch milliseconds as a full date with a short time in the given locale,
		// building a new formatter on each call.
		DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT, locale);
		return fmt.format(time);
	}

	public int getModuleType() {
		return moduleType;
	}

	public String toString() {
		return moduleType + "__" + time + "__" + fileName;
	}

	public String getDescription() {
		return description;
	}
}
