/*
 * Contract for locating logging handler entries in a bound configuration object: the whole list,
 * or one entry picked from it.
 */
package jeus.tool.webadmin.page.Handler;

import java.util.List;

import javax.management.ObjectName;

import org.apache.tapestry.IPage;

public interface IHandlerResolver {
	Object resolveHandler(ObjectName name, Object jaxbInstance, IPage page) throws Exception;

	List resolveHandlers(ObjectName name, Object jaxbInstance, IPage page) throws Exception;
}
