/*
 * Builds a selection model from an array or a collection, adding one option per value whose
 * toString label does not exactly match any entry of restrictions. Input order is kept, each
 * option's label is that string and its value is the original element, and both constructors
 * filter the same way.
 */
package jeus.tool.webadmin.component;

import java.util.Collection;
import java.util.Iterator;

public class LimitPropertySelectionModel extends GeneralPropertySelectionModel {
	public LimitPropertySelectionModel(Object values[], String[] restrictions) {
		for (int i = 0; i < values.length; i++) {
			String label = values[i].toString();
			boolean addition = true;
			for (int j = 0, length = restrictions.length; j < length; j++) {
				if (label.equals(restrictions[j])) {
					addition = false;
					break;
				}
			}

			if (addition) {
				addOption(label, values[i]);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public LimitPropertySelectionModel(Collection values, String[] restrictions) {
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			Object el = iter.next();
			String label = el.toString();
			boolean addition = true;

			for (int j = 0, length = restrictions.length; j < length; j++) {
				if (label.equals(restrictions[j])) {
					addition = false;
					break;
				}
			}

			if (addition) {
				addOption(label, el);
			}
		}
	}

}
