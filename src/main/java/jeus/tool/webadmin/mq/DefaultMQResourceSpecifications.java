/*
 * Registry of MQ resource specifications, indexed two ways: by id, and grouped by their `mq`
 * value. The MQ values are also kept in first-seen order. Every `addMQResourceSpecficiation` call
 * updates all three structures together. `findSpecification` scans every stored spec for a vendor,
 * resource-type and class match.
 */
package jeus.tool.webadmin.mq;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DefaultMQResourceSpecifications implements IMQResourceSpecifications {
	/**
	 * Distinct `mq` values in the order they were first added.
	 */
	private List<String> mqes = new ArrayList<String>();
	/**
	 * Each `mq` value maps to all specs added under it, in insertion order.
	 */
	private Hashtable<String, List<IMQResourceSpecification>> specsByMq = new Hashtable<String, List<IMQResourceSpecification>>();
	/**
	 * Keyed by id, so a later spec with the same id replaces the earlier one here. The earlier
	 * spec still stays in its `specsByMq` list.
	 */
	private Hashtable<String, IMQResourceSpecification> specs = new Hashtable<String, IMQResourceSpecification>();

	public DefaultMQResourceSpecifications() {
		super();
	}

	public void addMQResourceSpecficiation(IMQResourceSpecification spec) {
		String mq = spec.getMq();

		if (!mqes.contains(mq))
			mqes.add(mq);

		specs.put(spec.getId(), spec);

		List<IMQResourceSpecification> specList = (List<IMQResourceSpecification>) specsByMq.get(mq);
		if (specList == null) {
			specList = new ArrayList<IMQResourceSpecification>();
			specsByMq.put(mq, specList);
		}
		specList.add(spec);
	}

	public String[] getMqList() {
		String[] array = new String[mqes.size()];
		return (String[]) mqes.toArray(array);
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up here. The result is
	 * null for an `mq` value that was never added.
	 */
	public List getSpecificationsByMq(String mq) {
		return (List) specsByMq.get(mq);
	}

	public IMQResourceSpecification getSpecification(String id) {
		return (IMQResourceSpecification) specs.get(id);
	}

	/**
	 * Returns the first spec met that passes every check. Candidates are visited in `Hashtable`
	 * key order, so if several match, which one comes back is not defined. The result is null when
	 * none match.
	 */
	public IMQResourceSpecification findSpecification(String vendor, String resourceType, String className) {
		Set<String> keys = specs.keySet();
		Iterator<String> ik = keys.iterator();

		String key;
		IMQResourceSpecification spec;

		while (ik.hasNext()) {
			key = (String) ik.next();
			spec = (IMQResourceSpecification) specs.get(key);

			String _vendor = spec.getVendor();
			// check vendor
			if (!_vendor.equals(vendor))
				continue;

			// check resource-type
			PropertySpecification _resourceType = spec.getPropertySpecification("resource-type");
			// The spec must carry a `resource-type` property whose constraint value equals
			// `resourceType`. Otherwise it is skipped.
			if (_resourceType != null && (_resourceType.getConstraintValue() != null)
					&& _resourceType.getConstraintValue().equals(resourceType)) {
				;
			} else
				continue;

			// check className
			PropertySpecification _class = null;
			// Vendor `others` matches the class against the `DriverClassName` property. Every
			// other vendor uses `factory-class-name`.
			if (vendor.equals("others"))
				_class = spec.getPropertySpecification("DriverClassName");
			else
				_class = spec.getPropertySpecification("factory-class-name");

			if (_class != null && (_class.getConstraintValue() != null)
					&& _class.getConstraintValue().equals(className)) {
				return spec;
			} else if (vendor.equals("others")) {
				return spec;
			}
		}
		return null;
	}
}
