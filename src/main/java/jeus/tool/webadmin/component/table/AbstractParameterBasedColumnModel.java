package jeus.tool.webadmin.component.table;

/**
 * Keeps the parameters; subclasses build their columns in setParameters after calling super.
 */
public abstract class AbstractParameterBasedColumnModel implements IParameterBasedColumnModel {
	private Object[] parameters;

	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
