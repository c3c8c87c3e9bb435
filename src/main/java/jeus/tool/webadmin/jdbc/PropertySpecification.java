package jeus.tool.webadmin.jdbc;

/**
 * One property of a data source specification: the same as a resource specification's property,
 * under the name the jdbc classes use.
 */
public class PropertySpecification extends jeus.tool.webadmin.mq.PropertySpecification {
}
