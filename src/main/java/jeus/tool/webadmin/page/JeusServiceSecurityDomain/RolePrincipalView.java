/*
 * Serializable wrapper around one principal name, used for the principal list in RoleView.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.io.Serializable;

public class RolePrincipalView implements Serializable {

	private String principal;

	public RolePrincipalView(String principal) {
		this.principal = principal;
	}

	public String getPrincipal() {
		return principal;
	}
}
