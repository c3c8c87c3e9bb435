package jeus.tool.webadmin.nimodel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The name-element of a tree node spec: the OGNL expression that gives a child's name, and the
 * ${variable} names in it, which are filled from the parent's key properties.
 */
public class NameElement implements Serializable {

	private String exp;
	private Set<String> variables = new HashSet<String>();

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	public void addVariable(String variable) {
		variables.add(variable);
	}

	public Set<String> getVariables() {
		return variables;
	}
}
