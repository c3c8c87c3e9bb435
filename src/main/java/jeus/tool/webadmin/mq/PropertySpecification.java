package jeus.tool.webadmin.mq;

import java.io.Serializable;

/**
 * One property of a resource specification. A fixed property carries its value in the constraint
 * value; an additional property is also fixed and has a type; a normal property carries its
 * default in the constraint value and may be required.
 */
public class PropertySpecification implements Serializable {
	private String name;
	private String constraintValue;
	private String type;
	private boolean fixed;
	private boolean additional;
	private boolean required;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConstraintValue() {
		return constraintValue;
	}

	public void setConstraintValue(String constraintValue) {
		this.constraintValue = constraintValue;
	}

	/**
	 * The Java type name of an additional property.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isAdditional() {
		return additional;
	}

	public void setAdditional(boolean additional) {
		this.additional = additional;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
