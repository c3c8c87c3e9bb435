/*
 * Adapts an array of enum constants to Tapestry's property selection model, optionally with a
 * leading null entry as an empty choice. Option values are the constants' toString results and
 * translateValue maps a value back by linear search. Labels come from a value() method read
 * through OGNL, falling back to toString.
 */
package jeus.tool.webadmin.component;

import jeus.tool.webadmin.util.OgnlUtils;

import org.apache.tapestry.form.IPropertySelectionModel;

public class EnumPropertySelectionModel implements IPropertySelectionModel {

	private Enum[] _set;

	public EnumPropertySelectionModel(Enum[] set) {
		this(set, false);
	}

	/**
	 * With isFirstEmpty, {A, B} becomes {null, A, B} and the option count is 3; without it, the
	 * caller's array itself is kept.
	 */
	public EnumPropertySelectionModel(Enum[] set, boolean isFirstEmpty) {
		if (isFirstEmpty) {
			_set = new Enum[set.length + 1];
			_set[0] = null;

			int length = set.length;

			for (int i = 0; i < length; i++)
				_set[i + 1] = set[i];
		} else {
			_set = set;
		}
	}

	/**
	 * @see IPropertySelectionModel#getLabel(int)
	 */
	public String getLabel(int index) {
		Enum item = _set[index];
		String label = "";

		if (item != null) {
			try {
				// Any failure reading value(), including a constant that has no such method, falls
				// back to the constant's name.
				label = (String) OgnlUtils.get("value()", item);
			} catch (Exception e) {
				label = item.toString();
			}
		}

		return label;
	}

	/**
	 * @see IPropertySelectionModel#getOption(int)
	 */
	public Object getOption(int index) {
		return _set[index];
	}

	/**
	 * @see IPropertySelectionModel#getOptionCount()
	 */
	public int getOptionCount() {
		return _set.length;
	}

	/**
	 * @see IPropertySelectionModel#getValue(int)
	 */
	public String getValue(int index) {
		Object obj = _set[index];

		// A null entry gets the empty string as its value, and translateValue skips nulls, so the
		// empty choice translates back to null.
		return (obj == null) ? "" : obj.toString();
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
		for (Enum e : _set) {
			if (e != null && e.toString().equals(value)) {
				return e;
			}
		}

		return null;
	}

}
