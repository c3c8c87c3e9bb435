/*
 * Holds one parsed jaxb-path segment: the element expression before '[', the leftover condition
 * text, the ${...} variable names found in that text, and the keyword conditions keyed by name.
 */
package jeus.tool.webadmin.nimodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Token implements Serializable {

	private String exp;
	private String condExp;
	private Set<String> condVariables;
	/**
	 * Values are Strings, except under instanceSelected, where checkJaxbPath stores a List of
	 * Strings.
	 */
	private HashMap listCondition;

	public Token() {
		condVariables = new HashSet<String>();
		listCondition = new HashMap();
	}
	
	public void addVariable(String variable) {
		condVariables.add(variable);
	}
	
	public void setExpression(String exp) {
		this.exp = exp;
	}
	
	public void setConditionExpression(String condExp) {
		this.condExp = condExp;
	}
	
	public String getExpression() {
		return exp;
	}
	
	public String getConditionExpression() {
		return condExp;
	}
	
	public Set<String> getConditionVariables() {
		return condVariables;
	}
	
	public String toString() {
		return new StringBuilder()
			.append("[Expression]  :").append(exp).append("\r\n")
			.append("[Conditional] :").append(condExp).append("\r\n")
			.append("[Variables]   :").append(condVariables).toString();
	}

	public HashMap getListCondition() {
		return listCondition;
	}
}
