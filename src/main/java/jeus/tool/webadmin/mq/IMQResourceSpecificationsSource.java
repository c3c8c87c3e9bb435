/*
 * Supplies a specifications registry. `reset` drops any copy the source holds.
 */
package jeus.tool.webadmin.mq;

public interface IMQResourceSpecificationsSource {
	public IMQResourceSpecifications getMQResourceSpecifications();

	public void reset();
}
