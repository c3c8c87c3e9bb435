/*
 * Read-only lookup over a set of specifications: the list of MQ groups, specs in one group, a spec
 * by id, or a search by vendor, type and class name.
 */
package jeus.tool.webadmin.mq;

import java.util.List;

public interface IMQResourceSpecifications {
	public String[] getMqList();

	public List getSpecificationsByMq(String mq);

	public IMQResourceSpecification getSpecification(String id);

	public IMQResourceSpecification findSpecification(String vendor, String type, String className);

}
