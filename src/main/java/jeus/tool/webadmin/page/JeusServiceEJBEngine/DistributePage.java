/*
 * Fixes the engine type to "ejb" and the engine file to EJBMain.xml for the shared engine
 * distribution page.
 */
package jeus.tool.webadmin.page.JeusServiceEJBEngine;

import jeus.tool.webadmin.page.EngineDistributePage;

public abstract class DistributePage extends EngineDistributePage {

	protected String getEngineType() {
		return "ejb";
	}

	protected String getEngineFile() {
		return "EJBMain.xml";
	}
}
