package jeus.tool.webadmin.component.table;

/**
 * Told the parameters and the state of a ParameterBasedTableModel when the model is set up, so
 * the owner can show the same values the table shows.
 */
public interface IParameterChangeListener {

	public void parameterChanged(ParameterBasedTableModel model);
}
