/*
 * Adds no members, so SecureBasePage provides all of this page's access checks.
 */
package jeus.tool.webadmin.page;

public abstract class NodeTreePage extends SecureBasePage {
}
