/*
 * Eight command constants numbered 0 to 7; the private constructor limits instances to these, and
 * equals compares the numbers, so two instances with the same number are equal. Unlike
 * SecurityCommand, this class is not Serializable.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

public class SecurityServiceCommand {
	private int value;

	private SecurityServiceCommand(int value) {
		this.value = value;
	}

	/**
	 * Any argument that is not a SecurityServiceCommand, null included, yields false.
	 */
	public boolean equals(Object object) {
		if (object instanceof SecurityServiceCommand) {
			return (((SecurityServiceCommand) object).value == this.value) ? true : false;
		}
		return false;
	}

	/**
	 * The numbers must stay distinct, since equality relies on them alone.
	 */
	public static final SecurityServiceCommand AUTHEN_DEFULT_SERVICE_USE_COMMAND = new SecurityServiceCommand(0);
	public static final SecurityServiceCommand AUTHEN_CUSTOM_SERVICE_USE_COMMAND = new SecurityServiceCommand(1);
	public static final SecurityServiceCommand AUTHO_DEFULT_SERVICE_USE_COMMAND = new SecurityServiceCommand(2);
	public static final SecurityServiceCommand AUTHO_CUSTOM_SERVICE_USE_COMMAND = new SecurityServiceCommand(3);
	public static final SecurityServiceCommand AUTHEN_EXPORTNAME_COMMAND = new SecurityServiceCommand(4);
	public static final SecurityServiceCommand AUTHEN_DBCONFIG_COMMAND = new SecurityServiceCommand(5);
	public static final SecurityServiceCommand AUTHO_EXPORTNAME_COMMAND = new SecurityServiceCommand(6);
	public static final SecurityServiceCommand AUTHO_DBCONFIG_COMMAND = new SecurityServiceCommand(7);
}
