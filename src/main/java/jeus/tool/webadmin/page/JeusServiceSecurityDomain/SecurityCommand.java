/*
 * Fixed set of four command values compared by number. The private constructor limits instances to
 * these constants, and because equals compares values, a deserialized copy still matches its
 * constant.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;

public class SecurityCommand implements Serializable {
	private int value;

	private SecurityCommand(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SecurityCommand) {
			return (((SecurityCommand) o).value == this.value) ? true : false;
		}
		return false;
	}

	public static final SecurityCommand NO_COMMAND = new SecurityCommand(0);
	public static final SecurityCommand MODIFY_COMMAND = new SecurityCommand(1);
	public static final SecurityCommand CREATE_COMMAND = new SecurityCommand(2);
	public static final SecurityCommand CLOSE_COMMAND = new SecurityCommand(3);
}
