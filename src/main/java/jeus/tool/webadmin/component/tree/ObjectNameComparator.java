package jeus.tool.webadmin.component.tree;

import java.io.Serializable;
import java.util.Comparator;

import javax.management.ObjectName;

/**
 * Orders ObjectNames by their "name" key property, then by their canonical key property list. The
 * domain plays no part, so a JEUS MBean name and the XML name with the same key properties compare
 * equal.
 */
public class ObjectNameComparator implements Comparator<ObjectName>, Serializable {

	public int compare(ObjectName o1, ObjectName o2) {
		String name1 = o1.getKeyProperty("name");
		String name2 = o2.getKeyProperty("name");
		// A name without the "name" key comes first.
		if (name1 == null) {
			if (name2 != null) return -1;
		} else if (name2 == null) {
			return 1;
		} else {
			int result = name1.compareTo(name2);
			if (result != 0) return result;
		}
		return o1.getCanonicalKeyPropertyListString().compareTo(o2.getCanonicalKeyPropertyListString());
	}
}
