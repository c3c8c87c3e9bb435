/*
 * Supplies the servlet engine type and its WEBMain.xml engine file to the shared engine distribute
 * page logic.
 */
package jeus.tool.webadmin.page.JeusServiceWebEngine;

import jeus.tool.webadmin.page.EngineDistributePage;

public abstract class DistributePage extends EngineDistributePage {
	protected String getEngineType() {
		return "servlet";
	}
	
	protected String getEngineFile() {
		return "WEBMain.xml";
	}
}
