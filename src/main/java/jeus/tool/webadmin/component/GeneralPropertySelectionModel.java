package jeus.tool.webadmin.component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.tapestry.form.IPropertySelectionModel;

/**
 * Selection model of label and option pairs, in the order they are added. The value of an option
 * is its toString. A submitted value is turned back by the translator when one is set, otherwise
 * by the option whose value it is.
 */
public class GeneralPropertySelectionModel implements IPropertySelectionModel {
	private List<String> labels = new ArrayList<String>();

	private List<Object> options = new ArrayList<Object>();

	private ITranslator translator;

	public GeneralPropertySelectionModel() {
	}

	/**
	 * The label of each option is its toString.
	 */
	public GeneralPropertySelectionModel(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			addOption(values[i].toString(), values[i]);
		}
	}

	/**
	 * Same for a collection, in iteration order.
	 */
	@SuppressWarnings("unchecked")
	public GeneralPropertySelectionModel(Collection values) {
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			Object value = iter.next();
			addOption(value.toString(), value);
		}
	}

	public void addOption(String label, Object option) {
		labels.add(label);
		options.add(option);
	}

	/**
	 * Drops every option whose value equals the given one.
	 */
	public void removeOption(String value) {
		for (int i = options.size() - 1; i >= 0; i--) {
			if (getValue(i).equals(value)) {
				labels.remove(i);
				options.remove(i);
			}
		}
	}

	public void setTranslator(ITranslator translator) {
		this.translator = translator;
	}

	/**
	 * @see IPropertySelectionModel#getOptionCount()
	 */
	public int getOptionCount() {
		return options.size();
	}

	/**
	 * @see IPropertySelectionModel#getOption(int)
	 */
	public Object getOption(int index) {
		return options.get(index);
	}

	/**
	 * @see IPropertySelectionModel#getLabel(int)
	 */
	public String getLabel(int index) {
		return labels.get(index);
	}

	/**
	 * @see IPropertySelectionModel#getValue(int)
	 */
	public String getValue(int index) {
		Object option = options.get(index);

		return (option == null) ? "" : option.toString();
	}

	/**
	 * @see IPropertySelectionModel#isDisabled(int)
	 */
	public boolean isDisabled(int index) {
		return false;
	}

	/**
	 * @see IPropertySelectionModel#translateValue(String)
	 */
	public Object translateValue(String value) {
		if (translator != null) {
			return translator.translateValue(value);
		}

		for (int i = 0; i < options.size(); i++) {
			if (getValue(i).equals(value)) {
				return options.get(i);
			}
		}

		return null;
	}
}
