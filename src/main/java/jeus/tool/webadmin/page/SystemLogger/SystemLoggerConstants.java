/*
 * Shared constants; DEFAULT_LOGGER_NAME is what a null or empty logger name means.
 */
package jeus.tool.webadmin.page.SystemLogger;

public class SystemLoggerConstants {

	public static String DEFAULT_LOGGER_NAME = "jeus";

	public static String SYSTEM_LOGGER_LIST_TYPE = "list";

}
