/*
 * Keeps a fixed, unmodifiable list of reserved security domain names, SYSTEM_DOMAIN and the
 * platform default application domain, and answers whether a given name is one of them.
 */
package jeus.tool.webadmin.page.JeusServiceSecurityDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeus.security.base.Domain;

public class ReservedDomain {
	private static final List<ReservedDomain> domains;

	static {
		List<ReservedDomain> temp = new ArrayList<ReservedDomain>();

		temp.add(new ReservedDomain("SYSTEM_DOMAIN"));
		temp.add(new ReservedDomain(Domain.DEFAULT_APPLICATION_DOMAIN_NAME));
		
		domains = Collections.unmodifiableList(temp);
	}

	private final String myName;

	private ReservedDomain(String name) {
		this.myName = name;
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof ReservedDomain)) {
			return false;
		}
		// Equality compares this name with the other object's toString, which for a ReservedDomain
		// is its name, so contains matches by name alone.
		return myName.equals(o.toString());
	}

	public String toString() {
		return myName;
	}

	public static boolean contains(String name) {
		return domains.contains(new ReservedDomain(name));
	}

	public static List<ReservedDomain> getReservedDomains() {
		return domains;
	}
}
